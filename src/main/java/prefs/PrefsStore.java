/*
 * Wraps a private SharedPreferences file opened by name, with typed getters and a single editor
 * that is created once and reused for every write.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {

    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public PrefsStore(String name, Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public final int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /** Stores the value through the shared editor and applies it at once. */
    public final void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, without reporting a
        // failure.
        editor.putBoolean(key, value).apply();
    }

}
