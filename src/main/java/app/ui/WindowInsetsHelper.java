package app.ui;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/**
 * Thin wrappers over WindowInsets.Builder and WindowInsetsController calls, which exist only from
 * API 30.
 */
public final class WindowInsetsHelper {
    public static void setInsetVisibility(WindowInsets.Builder builder, int types, boolean visible) {
        builder.setVisible(types, visible);
    }

    public static void applyInsetsIgnoringVisibility(WindowInsets.Builder builder, int types, Insets insets) {
        builder.setInsetsIgnoringVisibility(types, insets);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        // Passing it as both value and mask sets that flag and leaves the other appearance flags
        // alone.
        windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
