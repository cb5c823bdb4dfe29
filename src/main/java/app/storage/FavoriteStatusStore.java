package app.storage;

import android.content.Context;

/**
 * The statuses the user marked as favourites.
 */
public class FavoriteStatusStore extends FeedItemStore {

    private static final String KEY = "FAVORITE_STATUSES";

    public FavoriteStatusStore(Context context) {
        super(context, KEY);
    }
}
