/*
 * Wraps one private SharedPreferences file, opened lazily from AppContextProvider's context on
 * first use and cached in static fields together with a single shared editor. Readers call load
 * and writers call ensureEditor first, so any method can be the first one called. Each write
 * commits synchronously on the calling thread.
 */
package storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import co.bravatra.commonlib.AppContextProvider;

/**
 * The common library's own settings, in one SharedPreferences file.
 */
public final class PrefsUtil {
    public static final String FILE = "commonlib_prefs";
    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;
    public static Activity currentActivity;

    public static void load() {
        if (preferences == null) {
            // AppContextProvider must already supply a context when the first read or write
            // happens.
            preferences = AppContextProvider.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
        }
    }

    public static void ensureEditor() {
        load();
        if (editor == null) {
            editor = preferences.edit();
        }
    }

    public static String getString(String key, String defaultValue) {
        load();
        return preferences.getString(key, defaultValue);
    }

    public static int getInt(int defaultValue, String key) {
        load();
        return preferences.getInt(key, defaultValue);
    }

    public static void putInt(int value, String key) {
        ensureEditor();
        // commit writes to disk before returning. Because the editor is shared, edits staged
        // elsewhere on it are committed by this call too.
        editor.putInt(key, value).commit();
    }

    public static void putString(String key, String value) {
        ensureEditor();
        editor.putString(key, value).commit();
    }

    public static void setRemoteConfigApiUrl(String url) {
        // StartApp writes this same key straight into the file before the application starts.
        putString("remoteConfigApiUrl", url);
    }
}
