package statusbar;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Colour of the status bar icons and text: dark icons for light bars, light icons for dark bars.
 */
public final class StatusBarStyle {

    /**
     * Whether the system can switch the icon colour (Android 6.0 and later); set once by
     * StatusBarInitializer.
     */
    public static boolean supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    private StatusBarStyle() {
    }

    /**
     * Dark status bar icons when dark is true, light (white) icons otherwise. Does nothing on
     * systems that cannot switch them.
     */
    public static void setDarkIcons(Window window, boolean dark) {
        if (window == null || !supported || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Same as setDarkIcons: true asks for dark icons (a light bar), false for light icons.
     */
    public static void setStatusBarMode(Window window, boolean dark) {
        setDarkIcons(window, dark);
    }
}
