package app.ui2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.module.zjz.bean.ZjzColorBean;

public final class GradientHelper {
    /**
     * Color.parseColor throws IllegalArgumentException on a malformed color string. stokeColor is
     * parsed only when stroke is true, and the stroke width 3 is in pixels.
     */
    public static void applyGradient(ZjzColorBean zjzColorBean, View view, int shape, boolean stroke) {
        int startColor = Color.parseColor(zjzColorBean.startColor);
        int endColor = Color.parseColor(zjzColorBean.endColor);

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});

        gradientDrawable.setShape(shape);
        if (stroke) {
            gradientDrawable.setStroke(3, Color.parseColor(zjzColorBean.stokeColor));
        }

        view.setBackground(gradientDrawable);
    }
}
