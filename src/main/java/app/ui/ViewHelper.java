/*
 * Static one-line wrappers that set uniform auto-size text, font variation settings, a seek bar
 * minimum of 0 or 1, or a configuration's color mode. Each of these platform calls needs API level
 * 26 or higher.
 */
package app.ui;

import android.content.res.Configuration;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

public final class ViewHelper {
    public static void setAutoSizeUniform(TextView tv, int minSize, int maxSize, int stepSize) {
        // The minimum, maximum and step are all read as pixels because of COMPLEX_UNIT_PX.
        tv.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, stepSize, TypedValue.COMPLEX_UNIT_PX);
    }

    public static void setFontVariation(TextView tv, String settings) {
        tv.setFontVariationSettings(settings);
    }

    public static void setSeekBarMinZero(SeekBar seekBar) {
        seekBar.setMin(0);
    }

    public static void setSeekBarMinOne(SeekBar seekBar) {
        seekBar.setMin(1);
    }

    public static void setColorMode(Configuration config, int mode) {
        config.colorMode = mode;
    }
}
