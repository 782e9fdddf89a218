/*
 * Keeps two app-wide instances that are created on first use, each over its own SharedPreferences
 * file named after the package plus ".list" or ".setting". The getters work on either instance, so
 * the factory a caller uses decides which file a value comes from.
 */
package prefs;

import android.content.Context;

public final class AppSettings {
    public static AppSettings listInstance, settingInstance;
    public PrefsStore prefs;

    public static AppSettings getListInstance(Context context) {
        if (listInstance == null) {
            listInstance = new AppSettings();
            // The application context keeps this long-lived singleton from holding on to the
            // caller's context.
            Context appContext = context.getApplicationContext();
            listInstance.prefs = new PrefsStore(appContext.getPackageName() + ".list", appContext);
        }
        return listInstance;
    }

    public static AppSettings getSettingInstance(Context context) {
        if (settingInstance == null) {
            settingInstance = new AppSettings();
            Context appContext = context.getApplicationContext();
            settingInstance.prefs = new PrefsStore(appContext.getPackageName() + ".setting", appContext);
        }
        return settingInstance;
    }

    public int getCameraImageClip() {
        // Falls back to 1 when the key has not been set.
        return this.prefs.getInt("camera_image_clip", 1);
    }

    public String getThemeColor() {
        return this.prefs.preferences.getString("ThemeColor", "blue");
    }

    public boolean isSyncWifi(boolean defaultValue) {
        return this.prefs.getBoolean("_sync_wifi_", defaultValue);
    }

    public boolean isSync4g(boolean defaultValue) {
        return this.prefs.getBoolean("_sync_4g_", defaultValue);
    }
}
