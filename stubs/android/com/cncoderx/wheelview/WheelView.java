// Stand-in for the WheelView picker library (com.cncoderx.wheelview): a vertical scrolling item wheel.
package com.cncoderx.wheelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows {@link #VISIBLE} rows of items with the current one in the middle between two lines;
 * dragging scrolls, releasing snaps to the nearest item. The items come from the layout's
 * {@code android:entries} string array.
 */
public class WheelView extends View {
    private static final int VISIBLE = 5;

    /** Told when the current item changes. */
    public interface OnWheelChangedListener {
        void onChanged(WheelView view, int oldIndex, int newIndex);
    }

    private final List<CharSequence> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnWheelChangedListener listener;
    private int current;
    /** Scroll offset in px from the current item (positive moves to later items). */
    private float offset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
            CharSequence[] entries = a.getTextArray(0);
            a.recycle();
            if (entries != null) {
                for (CharSequence e : entries) {
                    items.add(e);
                }
            }
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    /** The current item's text (a String), or null when there are no items. */
    public Object getCurrentItem() {
        return items.isEmpty() ? null : items.get(current).toString();
    }

    private float rowHeight() {
        return getHeight() / (float) VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int row = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(row * VISIBLE, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, linePaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, linePaint);
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + (i - current) * row - offset;
            if (y < -row || y > getHeight() + row) {
                continue;
            }
            float distance = Math.min(1f, Math.abs(y - centerY) / (row * (VISIBLE / 2f)));
            textPaint.setColor(0xFF222222);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(items.get(i).toString(), getWidth() / 2f, y + textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += lastY - event.getY();
                lastY = event.getY();
                // Keep the scroll within the first and last items.
                offset = Math.max(-current * row, Math.min((items.size() - 1 - current) * row, offset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target;
                if (Math.abs(offset) < row / 4 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap on a row above / below the middle moves to that row.
                    target = current + Math.round((event.getY() - getHeight() / 2f) / row);
                } else {
                    target = current + Math.round(offset / row);
                }
                target = Math.max(0, Math.min(items.size() - 1, target));
                offset = 0;
                int old = current;
                current = target;
                invalidate();
                if (old != current && listener != null) {
                    listener.onChanged(this, old, current);
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
