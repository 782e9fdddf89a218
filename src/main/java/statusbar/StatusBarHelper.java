package statusbar;

import android.app.Activity;
import android.view.Window;

import androidx.annotation.ColorInt;

/**
 * Short forms of the status bar calls used by single screens.
 */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    /**
     * Status bar colour; the icon colour follows the brightness of the colour.
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        if (activity == null) {
            return;
        }
        StatusBarUtil.setStatusBarColor(activity, color);
    }

    /**
     * Same as setStatusBarColor.
     */
    public static void setColor(Activity activity, @ColorInt int color) {
        setStatusBarColor(activity, color);
    }

    /**
     * Light mode (dark icons) when light is true, light icons otherwise.
     */
    public static void setLightMode(Window window, boolean light) {
        StatusBarMode.setLightMode(window, light);
    }
}
