/*
 * Wraps one SharedPreferences file opened in private mode; every getter passes a fixed default,
 * and every setter opens its own editor and applies a single change.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings of the app in one preference file. A missing key reads as "", 0 or false.
 */
public class AppPreferences {

    private static final String FILE_NAME = "daily_status";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        // All instances open the same named file, so a value written through one is read by any
        // other.
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background,
        // reporting no failure.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        // A stored 0 and a missing key read the same.
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
