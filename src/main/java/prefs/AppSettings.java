package prefs;

import android.content.Context;

/**
 * Two independent lazy singletons, each with its own prefs file: "<package>.list" and
 * "<package>.setting". Neither is synchronized.
 */
public final class AppSettings {
    public static AppSettings listInstance, settingInstance;
    public PrefsStore prefs;

    public static AppSettings getListInstance(Context context) {
        if (listInstance == null) {
            listInstance = new AppSettings();
            Context context2 = context.getApplicationContext();
            listInstance.prefs = new PrefsStore(context2.getPackageName() + ".list", context2);
        }
        return listInstance;
    }

    public static AppSettings getSettingInstance(Context context) {
        if (settingInstance == null) {
            settingInstance = new AppSettings();
            Context context2 = context.getApplicationContext();
            settingInstance.prefs = new PrefsStore(context2.getPackageName() + ".setting", context2);
        }
        return settingInstance;
    }

    /**
     * Defaults to 1 when unset.
     */
    public int getCameraImageClip() {
        return this.prefs.getInt("camera_image_clip", 1);
    }

    public String getThemeColor() {
        return this.prefs.preferences.getString("ThemeColor", "blue");
    }

    /**
     * The caller supplies the default for an unset key.
     */
    public boolean isSyncWifi(boolean z) {
        return this.prefs.getBoolean("_sync_wifi_", z);
    }

    public boolean isSync4g(boolean z) {
        return this.prefs.getBoolean("_sync_4g_", z);
    }
}
