/*
 * Scale and translation are the state that three methods share. dispatchDraw draws the children
 * translated by (translateX, translateY) and then scaled by scale. dispatchTouchEvent maps each
 * touch back into content coordinates for the children and the list's own scrolling, and parks the
 * untouched screen event in rawEvent for the length of that dispatch. onTouchEvent feeds rawEvent
 * to the pinch and double-tap detectors and turns one-finger moves into sideways drags.
 * clampTranslation runs after every change, so the scaled content always covers the whole view.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Page list that can be zoomed with two fingers (1x to MAX_SCALE) once setEnableScale(true) is
 * called. While zoomed the content can be dragged sideways; the list still scrolls vertically as
 * usual. A double tap returns to 1x.
 */
public class ZoomRecyclerView extends RecyclerView {
    public static final float MAX_SCALE = 3.0F;

    public boolean enableScale = false;
    /**
     * Kept between 1 and MAX_SCALE by onScale, and set back to 1 by resetScale.
     */
    public float scale = 1.0F;
    /**
     * Always between getWidth() * (1 - scale) and 0 after clampTranslation; at scale 1 both
     * offsets are 0.
     */
    public float translateX = 0.0F;
    public float translateY = 0.0F;
    private float lastTouchX;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Non-null only while dispatchTouchEvent runs; onTouchEvent falls back to its own event when
     * it is null.
     */
    private MotionEvent rawEvent;
    private final Matrix inverseMatrix = new Matrix();

    public ZoomRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ZoomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch factor is applied to the current scale and then clamped, so pinching
                // out at 1x stays at 1x.
                float newScale = Math.max(1.0F, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // Keeps the point under the fingers in place while the scale changes.
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                // Example: scale 1, translateX 0, focus at x 100, factor 2: newScale is 2 and
                // translateX is 100 - 100 * 2 = -100, so content x 100 is still drawn at -100 + 2
                // * 100 = 100.
                translateX = focusX - (focusX - translateX) * newScale / scale;
                translateY = focusY - (focusY - translateY) * newScale / scale;
                scale = newScale;
                clampTranslation();
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetScale();
                return true;
            }
        });
    }

    public void setEnableScale(boolean enableScale) {
        this.enableScale = enableScale;
        if (!enableScale) {
            // Turning zoom off also drops any zoom already applied, so the list is never left
            // scaled without a way to undo it.
            resetScale();
        }
    }

    public void resetScale() {
        scale = 1.0F;
        translateX = 0.0F;
        translateY = 0.0F;
        invalidate();
    }

    private void clampTranslation() {
        // Example: width 1000 at scale 2 gives minX -1000, so translateX stays in [-1000, 0] and
        // neither edge of the content pulls in past the view's edge.
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        translateX = Math.min(0.0F, Math.max(minX, translateX));
        translateY = Math.min(0.0F, Math.max(minY, translateY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // With zoom on, any multi-finger gesture is taken from the children so the pinch reaches
        // onTouchEvent.
        if (enableScale && e.getPointerCount() > 1) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!enableScale) {
            return super.onTouchEvent(e);
        }
        // The event passed in is already in content coordinates; focus points and drag distances
        // must be in screen coordinates to match translateX.
        MotionEvent raw = rawEvent != null ? rawEvent : e;
        scaleDetector.onTouchEvent(raw);
        gestureDetector.onTouchEvent(raw);
        // Multi-finger events stop here so the list neither scrolls nor flings during a pinch.
        if (scaleDetector.isInProgress() || e.getPointerCount() > 1) {
            return true;
        }
        if (scale > 1.0F) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = raw.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only the horizontal offset follows the finger; vertical movement is left to
                    // the list's normal scrolling.
                    translateX += raw.getX() - lastTouchX;
                    lastTouchX = raw.getX();
                    clampTranslation();
                    invalidate();
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children and list scrolling see content coordinates; zoom handling uses screen ones.
        rawEvent = ev;
        MotionEvent transformed = MotionEvent.obtain(ev);
        // Inverse of dispatchDraw: content = (screen - translate) / scale. The translation must be
        // undone before the scale for this to hold.
        inverseMatrix.setTranslate(-translateX, -translateY);
        inverseMatrix.postScale(1.0F / scale, 1.0F / scale);
        transformed.transform(inverseMatrix);
        boolean handled = super.dispatchTouchEvent(transformed);
        // The copy from obtain is recycled once the children have handled it; rawEvent is cleared
        // afterwards so no later call sees a stale event.
        transformed.recycle();
        rawEvent = null;
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Translate first and scale second, matching the inverse in dispatchTouchEvent.
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
