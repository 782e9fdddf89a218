/*
 * Layout helpers for popups: a fixed set of view names, a gravity describing where one rectangle's
 * center lies relative to another's, and a lazily cached status bar height read from system
 * resources.
 */
package app.ui.window;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Popup layout helpers.
 */
public final class WindowUtils {
    /**
     * Used as a set of names: the keys matter and every value is null.
     */
    public static final HashMap ignoredViews = new HashMap<>();

    static {
        ignoredViews.put("navigationbarbackground", null);
        ignoredViews.put("immersion_navigation_bar_view", null);
    }

    /**
     * Computes where the anchor lies relative to the target, as a {@link Gravity} value.
     *
     * @param anchor The anchor
     * @param target The target
     * @return The gravity
     */
    public static int getDirection(@NonNull Rect anchor, @NonNull Rect target) {
        int gravity = 0;
        // Positive dx means the anchor is right of the target, and positive dy means it is below,
        // since screen y grows downward.
        int dx = anchor.centerX() - target.centerX();
        int dy = anchor.centerY() - target.centerY();

        if (dx == 0) {
            if (dy == 0) gravity |= Gravity.CENTER;
            else {
                gravity |= Gravity.CENTER_HORIZONTAL;
                if (dy > 0) gravity |= Gravity.BOTTOM;
                else gravity |= Gravity.TOP;
            }
        }

        if (dy == 0) {
            if (dx == 0)
                gravity |= Gravity.CENTER;
            else {
                gravity |= Gravity.CENTER_VERTICAL;
                if (dx > 0)
                    gravity |= Gravity.RIGHT;
                else
                    gravity |= Gravity.LEFT;
            }
        }

        // Reached only when both offsets are nonzero. For example, anchor center (300,100) and
        // target (200,200) give dx 100 and dy -100, so RIGHT|TOP.
        if (gravity == 0) {
            if (dx > 0)
                gravity |= Gravity.RIGHT;
            else
                gravity |= Gravity.LEFT;

            if (dy > 0) gravity |= Gravity.BOTTOM;
            else gravity |= Gravity.TOP;
        }

        return gravity;
    }

    public static int getStatusBarHeight() {
        // 0 marks a value not yet computed, so a missing resource is looked up again on every
        // call.
        if (statusBarHeight == 0) {
            Resources resources = Resources.getSystem();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        }
        return statusBarHeight;
    }

    public static int statusBarHeight;

}
