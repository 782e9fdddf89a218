package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obmeren.publicklib.model.PubDevice;

import java.util.Timer;

/**
 * Draws the four corners of a document and the outline between them.
 *
 * Two uses:
 * - On the camera preview (not editable): setPoints gives the detected corners as targets
 *   (leftTop, rightTop, rightBottom, leftBottom). While animating, a PointMoveTask moves the
 *   animated copies a step per tick toward the targets; otherwise they jump there at once.
 *   updateCorners copies the animated points into the drawn corners.
 * - On the crop screen (editable): setCorners places the handles (topLeft, topRight, bottomRight,
 *   bottomLeft) and the user drags them inside the image rect.
 */
public class ScannerImagePointView extends View {

    /**
     * Told about handle drags. Both methods are optional.
     */
    public interface PointListener {
        /** A handle moved; point is the handle's new position in view pixels. */
        default void onPointMoved(Point point) {
        }

        /** The finger left the screen after dragging a handle. */
        default void onPointReleased() {
        }
    }

    // drawn corners
    public Point topLeft;
    public Point topRight;
    public Point bottomRight;
    public Point bottomLeft;

    // camera mode: detected target corners
    public Point leftTop;
    public Point rightTop;
    public Point rightBottom;
    public Point leftBottom;

    // camera mode: animated copies moving toward the targets
    public Point animLeftTop;
    public Point animRightTop;
    public Point animRightBottom;
    public Point animLeftBottom;

    public Timer animTimer;
    public PointMoveTask animTask;
    public boolean animating;

    /** Finger movement is multiplied by this while dragging; below 1 gives finer control. */
    public float slowFactor = 1.0f;

    public boolean canEdit = true;
    public RectF imageRect;
    public PointListener pointListener;

    public Point dragPoint;
    public float lastTouchX;
    public float lastTouchY;

    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint handleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float handleRadius;
    public float touchRadius;

    public ScannerImagePointView(Context context) {
        super(context);
        init();
    }

    public ScannerImagePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScannerImagePointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        int mainColor = Color.parseColor("#1E88E5");
        linePaint.setColor(mainColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(PubDevice.dip2px(getContext(), 2f));
        fillPaint.setColor(Color.argb(48, Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor)));
        fillPaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.FILL);
        handleStrokePaint.setColor(mainColor);
        handleStrokePaint.setStyle(Paint.Style.STROKE);
        handleStrokePaint.setStrokeWidth(PubDevice.dip2px(getContext(), 2f));
        handleRadius = PubDevice.dip2px(getContext(), 8f);
        touchRadius = PubDevice.dip2px(getContext(), 30f);
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setPointListner(PointListener listener) {
        this.pointListener = listener;
    }

    /**
     * The area the handles may be dragged in (the displayed image, in view pixels).
     */
    public void setImageRect(RectF rect) {
        this.imageRect = rect;
    }

    /**
     * Places the editable handles. The points are kept as given (not copied).
     */
    public void setCorners(Point topLeft, Point topRight, Point bottomRight, Point bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
        postInvalidate();
    }

    /**
     * Camera mode: new detected corners (left-top, right-top, right-bottom, left-bottom). Null
     * clears the outline. Without a running animation the outline jumps to the new corners.
     */
    public void setPoints(Point leftTop, Point rightTop, Point rightBottom, Point leftBottom) {
        if (leftTop == null || rightTop == null || rightBottom == null || leftBottom == null) {
            this.leftTop = null;
            this.rightTop = null;
            this.rightBottom = null;
            this.leftBottom = null;
            animLeftTop = null;
            animRightTop = null;
            animRightBottom = null;
            animLeftBottom = null;
            topLeft = null;
            topRight = null;
            bottomRight = null;
            bottomLeft = null;
            postInvalidate();
            return;
        }
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.rightBottom = rightBottom;
        this.leftBottom = leftBottom;
        // The first detection (or a still outline) starts the animated copies on the targets.
        if (!animating || animLeftTop == null) {
            animLeftTop = new Point(leftTop);
            animRightTop = new Point(rightTop);
            animRightBottom = new Point(rightBottom);
            animLeftBottom = new Point(leftBottom);
        }
        updateCorners();
        postInvalidate();
    }

    /**
     * Copies the animated camera corners into the drawn corners.
     */
    public void updateCorners() {
        if (animLeftTop == null) {
            return;
        }
        topLeft = new Point(animLeftTop);
        topRight = new Point(animRightTop);
        bottomRight = new Point(animRightBottom);
        bottomLeft = new Point(animLeftBottom);
    }

    @Override
    public void invalidate() {
        // PointMoveTask calls this from its timer thread.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            super.invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Point tl = topLeft;
        Point tr = topRight;
        Point br = bottomRight;
        Point bl = bottomLeft;
        if (tl == null || tr == null || br == null || bl == null) {
            return;
        }
        Path path = new Path();
        path.moveTo(tl.x, tl.y);
        path.lineTo(tr.x, tr.y);
        path.lineTo(br.x, br.y);
        path.lineTo(bl.x, bl.y);
        path.close();
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, linePaint);
        if (canEdit) {
            for (Point p : new Point[]{tl, tr, br, bl}) {
                canvas.drawCircle(p.x, p.y, handleRadius, handlePaint);
                canvas.drawCircle(p.x, p.y, handleRadius, handleStrokePaint);
            }
        }
    }

    /**
     * The handle nearest to (x, y) within the touch radius, or null.
     */
    public final Point findHandle(float x, float y) {
        Point best = null;
        double bestDist = touchRadius;
        for (Point p : new Point[]{topLeft, topRight, bottomRight, bottomLeft}) {
            if (p == null) {
                continue;
            }
            double d = Math.hypot(p.x - x, p.y - y);
            if (d <= bestDist) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canEdit) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragPoint = findHandle(event.getX(), event.getY());
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                if (dragPoint != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (pointListener != null) {
                        pointListener.onPointMoved(dragPoint);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragPoint == null) {
                    return false;
                }
                float dx = (event.getX() - lastTouchX) * slowFactor;
                float dy = (event.getY() - lastTouchY) * slowFactor;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                int nx = Math.round(dragPoint.x + dx);
                int ny = Math.round(dragPoint.y + dy);
                // Handles stay on the displayed image.
                if (imageRect != null) {
                    nx = (int) Math.max(imageRect.left, Math.min(imageRect.right, nx));
                    ny = (int) Math.max(imageRect.top, Math.min(imageRect.bottom, ny));
                }
                dragPoint.set(nx, ny);
                if (pointListener != null) {
                    pointListener.onPointMoved(dragPoint);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragPoint == null) {
                    return false;
                }
                dragPoint = null;
                if (pointListener != null) {
                    pointListener.onPointReleased();
                }
                invalidate();
                return true;
            default:
                return dragPoint != null;
        }
    }
}
