package settings;

import android.util.Log;

/**
 * Switches for the update-error log: nothing is logged unless enabled is set, and then only
 * messages whose priority is at least minPriority, under tag.
 */
public final class LogSettings {
    public static boolean enabled = false;
    public static int minPriority = Log.DEBUG;
    public static String tag = "XUpdate";

    private LogSettings() {
    }
}
