package app.ui;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/**
 * Thin wrappers over WindowInsets.Builder and WindowInsetsController calls, which exist only from
 * API 30.
 */
public final class WindowInsetsHelper {
    public static void setInsetVisibility(WindowInsets.Builder builder, int i, boolean z) {
        builder.setVisible(i, z);
    }

    public static void applyInsetsIgnoringVisibility(WindowInsets.Builder builder, int i, Insets insets) {
        builder.setInsetsIgnoringVisibility(i, insets);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        // 8 is APPEARANCE_LIGHT_STATUS_BARS. Passing it as both value and mask sets that flag and
        // leaves the other appearance flags alone.
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }
}
