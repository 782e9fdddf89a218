package util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Device traits the screens adapt to.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True where the system has no dark theme to follow (before Android 10), so the app's
     * "follow dark mode" option does not apply.
     */
    public static boolean isDarkUnsupported(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /** True on a tablet: a large or extra-large screen. */
    public static boolean isPad(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
