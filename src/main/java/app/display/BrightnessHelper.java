package app.display;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import prefs.AppSettings;

/**
 * Screen brightness for the "highlight" setting (key "highLight" in the settings store, 1 = on):
 * when it is on, the activity's window is shown at full brightness; when it is off the window
 * follows the system brightness again.
 */
public final class BrightnessHelper {
    public static final String KEY_HIGHLIGHT = "highLight";

    private BrightnessHelper() {
    }

    public static void applyBrightness(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        boolean highlight = AppSettings.getSettingInstance(activity).prefs.getInt(KEY_HIGHLIGHT, 0) == 1;
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = highlight
                ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(params);
    }
}
