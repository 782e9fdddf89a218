/*
 * Holds span bounds, text and a style. The constructor keeps only style, so text is null and both
 * bounds are 0.
 */
package app.ui2;

import android.app.Activity;
import android.text.SpannableStringBuilder;

public final class SpanHolder {
    public int start = 0;
    public int end = 0;
    public SpannableStringBuilder text;
    public int style;

    public SpanHolder(Activity activity, int style, String text, String data) {
        this.style = style;
    }
}
