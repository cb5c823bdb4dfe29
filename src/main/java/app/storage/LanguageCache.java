package app.storage;

import android.content.Context;

import api.model.Language;

import com.google.gson.Gson;

import java.util.List;

/**
 * The languages last loaded by the language screen, with their selection, kept on the device.
 */
public class LanguageCache {

    private static final String KEY = "LANGUAGE_CACHE";

    private final AppPreferences preferences;

    public LanguageCache(Context context) {
        preferences = new AppPreferences(context);
    }

    public void saveLanguages(List<Language> languages) {
        preferences.putString(KEY, new Gson().toJson(languages));
    }
}
