/*
 * Pairs a reaction type with its normal and selected drawable resource ids, set once in the
 * constructor and read through getters.
 */
package app.reaction;

import androidx.annotation.DrawableRes;

public class ReactionItem {

    private @DrawableRes int iconRes;
    private @DrawableRes int activeIconRes;

    private ReactionType type;

    public ReactionItem(@DrawableRes int iconRes, @DrawableRes int activeIconRes, ReactionType type) {
        this.iconRes = iconRes;
        this.activeIconRes = activeIconRes;
        this.type = type;
    }

    public ReactionType getType() {
        return type;
    }

    public int getActiveIconRes() {
        return activeIconRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
