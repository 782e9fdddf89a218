package util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The selection mark of a flow tab layout: a rounded bar along the bottom of the selected tab,
 * half as wide as the tab. A layout uses it once it is handed to setCusAction.
 */
public class PrefsUtils {
    public int color = 0xFF2F7BF6;
    /**
     * Bar height in pixels.
     */
    public float height = 6f;
    /**
     * The share of the tab's width the bar takes, from 0 to 1.
     */
    public float widthRatio = 0.5f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Draws the mark for a tab with the given bounds (in the layout's coordinates).
     */
    public void draw(Canvas canvas, RectF tab) {
        float width = tab.width() * widthRatio;
        float left = tab.centerX() - width / 2f;
        paint.setColor(color);
        canvas.drawRoundRect(new RectF(left, tab.bottom - height, left + width, tab.bottom), height / 2f, height / 2f, paint);
    }
}
