package app.storage;

import android.content.Context;

/**
 * The statuses downloaded to the device, with the path of each copy.
 */
public class DownloadStore extends FeedItemStore {

    private static final String KEY = "DOWNLOADED_STATUSES";

    public DownloadStore(Context context) {
        super(context, KEY);
    }
}
