/*
 * Replacement of the LikeButton library's view (com.like.LikeButton; no registry here serves it),
 * joined to the library's pieces that the app already holds in app.reaction: an ImageView showing
 * the layout's unlike_drawable when unliked and its like_drawable when liked; without them, the icon
 * and active icon of the Heart reaction of LikeUtils.createDefaultReactions(). A click toggles liked,
 * swaps the icon, tells the like listener onLiked / onUnliked, then the animation-end listener's
 * onClick (there is no animation: it is told at once).
 */
package com.like;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.reaction.LikeActionListener;
import app.reaction.LikeClickListener;
import app.reaction.LikeUtils;
import app.reaction.ReactionItem;
import app.reaction.ReactionType;
import daily.status.earn.money.R;

public class LikeButton extends ImageView implements View.OnClickListener {

    private int unlikedIcon;
    private int likedIcon;
    private boolean liked;
    private LikeActionListener likeListener;
    private LikeClickListener animationEndListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (ReactionItem item : LikeUtils.createDefaultReactions()) {
            if (item.getType() == ReactionType.Heart) {
                unlikedIcon = item.getIconRes();
                likedIcon = item.getActiveIconRes();
            }
        }
        TypedArray icons = context.obtainStyledAttributes(attrs, R.styleable.LikeButton, defStyleAttr, 0);
        unlikedIcon = icons.getResourceId(R.styleable.LikeButton_unlike_drawable, unlikedIcon);
        likedIcon = icons.getResourceId(R.styleable.LikeButton_like_drawable, likedIcon);
        icons.recycle();
        setClickable(true);
        setOnClickListener(this);
        showState();
    }

    public void setOnLikeListener(LikeActionListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setOnAnimationEndListener(LikeClickListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    /** Sets the state and its icon without telling the listeners. */
    public void setLiked(boolean liked) {
        this.liked = liked;
        showState();
    }

    @Override
    public void onClick(View view) {
        if (!isEnabled()) {
            return;
        }
        liked = !liked;
        showState();
        if (likeListener != null) {
            if (liked) {
                likeListener.onLiked(this);
            } else {
                likeListener.onUnliked(this);
            }
        }
        if (animationEndListener != null) {
            animationEndListener.onClick(this);
        }
    }

    private void showState() {
        setImageResource(liked ? likedIcon : unlikedIcon);
    }
}
