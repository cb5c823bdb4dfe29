/*
 * Callback interface with separate methods for a LikeButton becoming liked and becoming unliked.
 */
package app.reaction;

import com.like.LikeButton;

public interface LikeActionListener {
    void onLiked(LikeButton likeButton);
    void onUnliked(LikeButton likeButton);
}
