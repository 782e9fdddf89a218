/*
 * Draws a ring dial and turns drags around its centre into an integer value from 0 to maxValue.
 * onDraw derives everything from value and maxValue: the track circle, a progress arc from the top
 * going clockwise, a knob at the arc's end, and a centred label. onTouchEvent maps the touch angle
 * to a value, clamps it, and only when it differs redraws and tells both listener kinds with the
 * same value. setValue changes the value without notifying anyone.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round dial for one adjustment (brightness, contrast or saturation). Dragging around the ring
 * sets a value from 0 to maxValue; the ring starts at the top and runs clockwise. The value starts
 * in the middle, which means "unchanged".
 */
public class CircleSliderView extends View {

    /** Told about every value change made by dragging. */
    public interface ValueChangeListener {
        void onValueChanged(CircleSliderView view, int value);
    }

    /** Told about every value change made by dragging. */
    public interface OnSliderChangeListener {
        void onSliderChanged(CircleSliderView view, int value);
    }

    public int maxValue = 100;
    /**
     * Half of the default maxValue, so the label starts at 0. Assigning the field directly skips
     * the clamping that setValue does.
     */
    public int value = 50;
    public ValueChangeListener valueChangeListener;
    public OnSliderChangeListener sliderChangeListener;

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF ringRect = new RectF();

    public CircleSliderView(Context context) {
        super(context);
        init();
    }

    public CircleSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Stroke and text sizes are multiplied by the display density, so the ring is 4 dp wide on any
     * screen. onDraw also derives the knob size from the track's stroke width.
     */
    public final void init() {
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(Color.argb(80, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#1E88E5"));
        knobPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public void setValueChangeListner(ValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    public void setSliderChangeListener(OnSliderChangeListener listener) {
        this.sliderChangeListener = listener;
    }

    /** Sets the value (clamped to 0..maxValue) without telling the listeners. */
    public void setValue(int value) {
        // Example: with maxValue 100, setValue(150) stores 100 and setValue(-5) stores 0.
        this.value = Math.max(0, Math.min(maxValue, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = trackPaint.getStrokeWidth();
        float knobRadius = stroke * 2;
        // The knob is twice the stroke width in radius, and the ring is pulled in by that much so
        // the knob stays inside the view. Example: a 200 px view with a 4 px stroke gives an 8 px
        // knob and a 92 px ring radius.
        float radius = size / 2f - knobRadius;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(ringRect, trackPaint);
        // The zero check avoids dividing by zero. Example: value 25 of 100 gives a 90 degree
        // sweep.
        float sweep = maxValue == 0 ? 0 : 360f * value / maxValue;
        // Canvas angles start at three o'clock and grow clockwise, so -90 starts the arc at the
        // top.
        canvas.drawArc(ringRect, -90, sweep, false, progressPaint);
        // The knob sits at the arc's end. A 90 degree sweep gives angle 0, which puts the knob at
        // (cx + radius, cy), the right side of the ring.
        double angle = Math.toRadians(sweep - 90);
        canvas.drawCircle((float) (cx + radius * Math.cos(angle)), (float) (cy + radius * Math.sin(angle)), knobRadius, knobPaint);
        // The label shows the offset from the middle, e.g. -50..+50 for maxValue 100.
        int shown = value - maxValue / 2;
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the text's middle sits on cy.
        canvas.drawText(String.valueOf(shown), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // After the down event, the parent may no longer take the gesture over, so a drag
                // that starts on the dial stays with the dial.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - getWidth() / 2f;
                float dy = event.getY() - getHeight() / 2f;
                // 0 degrees at the top, growing clockwise.
                double degrees = Math.toDegrees(Math.atan2(dx, -dy));
                if (degrees < 0) {
                    degrees += 360;
                }
                // Example: 90 degrees with maxValue 100 rounds to 25. Angles just under 360 round
                // to maxValue.
                int newValue = (int) Math.round(degrees / 360.0 * maxValue);
                newValue = Math.max(0, Math.min(maxValue, newValue));
                // Moves that stay on the same step cause no redraw and no listener call.
                if (newValue != value) {
                    value = newValue;
                    invalidate();
                    if (valueChangeListener != null) {
                        valueChangeListener.onValueChanged(this, value);
                    }
                    if (sliderChangeListener != null) {
                        sliderChangeListener.onSliderChanged(this, value);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel are consumed but leave the value where the last move put it.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
