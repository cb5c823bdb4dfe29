package app.storage;

import android.content.Context;

import api.model.FeedItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A list of statuses kept on the device as JSON under one preference key.
 */
abstract class FeedItemStore {

    private static final Type LIST_TYPE = new TypeToken<List<FeedItem>>() {
    }.getType();

    private final AppPreferences preferences;
    private final String key;

    FeedItemStore(Context context, String key) {
        this.preferences = new AppPreferences(context);
        this.key = key;
    }

    /**
     * The saved list, or null when nothing was saved yet.
     */
    public List<FeedItem> loadStatuses() {
        String json = preferences.getString(key);
        if (json.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, LIST_TYPE);
    }

    /**
     * Replaces the saved list.
     */
    public void saveStatuses(List<FeedItem> statuses) {
        preferences.putString(key, new Gson().toJson(statuses, LIST_TYPE));
    }
}
