/*
 * Makes an EditText accept only edits that leave an integer within the inclusive bounds given to
 * the constructor. AiOptionsView uses it for number fields.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.ai;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {
    private int maxValue;
    private int minValue;

    public InputFilterMinMax(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Both bounds are inclusive: true when min <= value <= max.
     */
    private boolean isInRange(int min, int max, int value) {
        return value >= min && value <= max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            int input = Integer.parseInt(dest.toString() + source.toString());
            if (isInRange(minValue, maxValue, input))
                return null;
        } catch (NumberFormatException nfe) {
        }
        // Returning an empty string discards the edit. Input that cannot parse as an int, such as
        // a letter or a number too large for an int, ends up here too.
        return "";
    }
}
