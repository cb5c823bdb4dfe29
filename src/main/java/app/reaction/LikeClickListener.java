/*
 * Single-method callback that receives the LikeButton that was clicked.
 */
package app.reaction;

import com.like.LikeButton;

public interface LikeClickListener {
    void onClick(LikeButton likeButton);
}
