package statusbar;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Icon colour of the navigation bar.
 */
public final class NavigationBarUtil {

    private NavigationBarUtil() {
    }

    /**
     * Dark navigation bar buttons (for a light bar) when light is true, light buttons otherwise.
     * Needs Android 8.0; does nothing on older systems.
     */
    public static void setNavBarLight(Window window, boolean light) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
