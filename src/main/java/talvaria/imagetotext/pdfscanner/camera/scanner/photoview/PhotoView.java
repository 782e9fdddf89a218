/*
 * Shows one page bitmap through a single image matrix built from two parts: baseMatrix fits the
 * drawable into the padded view, and drawMatrix holds the user's zoom and pan on top of it. Pinch
 * and double tap feed zoomBy, and drags while zoomed translate drawMatrix. Each change runs
 * keepInBounds, then applyMatrix pushes baseMatrix followed by drawMatrix to the ImageView. A new
 * drawable or a size change refits the image and resets the zoom.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import app.photoview.OnViewTapListener;

/**
 * Page image that fits the view and can be zoomed (pinch or double tap, 1x to 4x) and panned
 * while zoomed. It also remembers the page's filter and adjustments (filterId, brightness,
 * contrast, saturation) and the bitmap it shows.
 */
public class PhotoView extends AppCompatImageView {
    /**
     * Upper bound of scale; the lower bound is 1, the fitted size.
     */
    public static final float MAX_SCALE = 4f;

    /** The bitmap last given to setImageBitmap. */
    public Bitmap bitmap;
    public int filterId;
    public int brightness;
    public float contrast;
    public float saturation;

    /**
     * Total zoom relative to the fit; zoomBy keeps it in step with drawMatrix's scale, and
     * resetZoom sets it back to 1.
     */
    public float scale = 1f;
    public final Matrix baseMatrix = new Matrix();
    public final Matrix drawMatrix = new Matrix();
    public OnViewTapListener viewTapListener;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without the MATRIX scale type, ImageView ignores setImageMatrix and the zoom would never
        // show.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                    return true;
                }
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Using 1.01 rather than 1 leaves room for float rounding after zooming back down
                // to the minimum.
                if (scale > 1.01f) {
                    resetZoom();
                } else {
                    // From the fitted size this doubles the zoom around the tap point; zoomBy's
                    // clamp keeps the result at or below MAX_SCALE.
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At the fitted size the drag is left unhandled, so a parent view can still take
                // the swipe.
                if (scale <= 1.01f) {
                    return false;
                }
                // Scroll distances are the finger's movement reversed, hence the negation.
                drawMatrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Also called from the ImageView constructor, before this class's fields exist.
        if (baseMatrix != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so any resize also drops the zoom.
        fitImage();
    }

    /** Fits the whole image inside the view, centred, and drops any zoom. */
    public final void fitImage() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // CENTER keeps the aspect ratio. For example, a 2000x1000 image in a 1000x1000 area is
        // scaled by 0.5 to 1000x500, with 250 px left above and below.
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        resetZoom();
    }

    public final void resetZoom() {
        scale = 1f;
        drawMatrix.reset();
        applyMatrix();
    }

    public final void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the new total and recomputes the step needed to reach it: at scale 3, a factor of
        // 2 asks for 6, which is capped at 4, so the matrix is scaled by 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        drawMatrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
    }

    /** Keeps a zoomed image covering the view (no empty border can be dragged in). */
    public final void keepInBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            applyMatrix();
            return;
        }
        // Maps the drawable's bounds through both matrices to find where the image now sits in
        // view coordinates.
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(drawMatrix);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(rect);
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        // A side no larger than the view is centred; a larger side is moved only if it leaves a
        // gap at one edge. For example, with vw 1000, width 800 and left 50, dx is 100 - 50 = 50.
        if (rect.width() <= vw) {
            dx = (vw - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        // The correction goes into drawMatrix, so later gestures start from the bounded position.
        drawMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    public final void applyMatrix() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(drawMatrix);
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event: the scale detector runs first, and the gesture detector
        // is called before the || so it is never skipped.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        // While zoomed, the pager must not take the drag.
        if (scale > 1.01f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The ImageView's own handling runs only when neither detector consumed the event.
        return handled || super.onTouchEvent(event);
    }
}
