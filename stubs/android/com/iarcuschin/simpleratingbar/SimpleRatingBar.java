// Stand-in for the SimpleRatingBar library (com.iarcuschin.simpleratingbar): a five-star rating control.
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars in a row; tapping or dragging across them sets the rating in whole stars (0 until
 * the user picks). Filled stars are drawn in gold, the others as outlines.
 */
public class SimpleRatingBar extends View {
    private static final int STARS = 5;

    private float rating;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet goes only to View: unlike the library, which reads its srb_ XML attributes
     * such as the number of stars and the colours, this stub always draws five gold stars, and it
     * has no rating setter, so the rating starts at 0 and changes only by touch.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fill.setColor(0xFFFFB300);
        outline.setColor(0xFFFFB300);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public float getRating() {
        return rating;
    }

    private float starSize() {
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS;
        float byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(1f, Math.min(byWidth, byHeight));
    }

    private float left() {
        return (getWidth() - starSize() * STARS) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(star * STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(star + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        float top = (getHeight() - size) / 2f;
        for (int i = 0; i < STARS; i++) {
            Path star = star(left() + size * i + size / 2f, top + size / 2f, size * 0.45f);
            canvas.drawPath(star, i < Math.round(rating) ? fill : outline);
        }
    }

    private static Path star(float cx, float cy, float r) {
        Path p = new Path();
        for (int i = 0; i < 10; i++) {
            double a = Math.PI / 2 + i * Math.PI / 5;
            float rr = i % 2 == 0 ? r : r * 0.45f;
            float x = cx + (float) (Math.cos(a) * rr);
            float y = cy - (float) (Math.sin(a) * rr);
            if (i == 0) {
                p.moveTo(x, y);
            } else {
                p.lineTo(x, y);
            }
        }
        p.close();
        return p;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float stars = (float) Math.ceil((event.getX() - left()) / starSize());
            rating = Math.max(1f, Math.min(STARS, stars));
            invalidate();
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
