package statusbar;

import android.view.Window;

/**
 * Light / dark status bar mode. "Light mode" is a light bar with dark icons; false gives light
 * icons for a dark bar.
 */
public final class StatusBarMode {

    private StatusBarMode() {
    }

    public static void setLightMode(Window window, boolean light) {
        StatusBarStyle.setDarkIcons(window, light);
    }
}
