package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent layer for freehand strokes. Each stroke is kept as an AnnotPath (its points, colour,
 * width and whether it is a pen or an eraser stroke), and all strokes are rendered into
 * canvasBitmap, a bitmap of the view's size. Eraser strokes clear what lies below them on this
 * layer only.
 * <p>
 * Undo marks the last active path inactive and redo re-activates the first inactive one, so the
 * path list holds both: active paths can be undone, inactive ones redone. Starting a new stroke
 * drops the inactive paths.
 */
public class AnnotDrawView extends View {

    /** One stroke in view coordinates. */
    public static class AnnotPath {
        public final List<Point> points = new ArrayList<>();
        public final Path path = new Path();
        public int color;
        public float width;
        /** True for a pen stroke, false for an eraser stroke. */
        public boolean isPen;
        /** False once the stroke was undone. */
        public boolean isActive = true;
    }

    /** Told about every touch event the view handles while drawing is enabled. */
    public interface AnnotDrawListener {
        void onDrawTouch(MotionEvent event);
    }

    public final List<AnnotPath> paths = new ArrayList<>();
    /** The rendered strokes, the view's size; null until the view has a size. */
    public Bitmap canvasBitmap;
    public int paintColor = Color.BLACK;
    public float paintWidth = 10f;
    public boolean isPenMode = true;

    public boolean canDraw;
    public AnnotDrawListener drawListener;

    /** Strokes that were committed (no longer undoable) stay drawn here. */
    public Bitmap committedBitmap;
    public boolean hasCommitted;
    public AnnotPath currentPath;
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public AnnotDrawView(Context context) {
        this(context, null);
    }

    public AnnotDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    public void setAnnotDrawListner(AnnotDrawListener listener) {
        this.drawListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap oldCommitted = committedBitmap;
        committedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (oldCommitted != null) {
            new Canvas(committedBitmap).drawBitmap(oldCommitted, 0, 0, bitmapPaint);
        }
        canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        redraw();
    }

    /** Renders the committed layer and every active path into canvasBitmap. */
    public void redraw() {
        if (canvasBitmap == null) {
            return;
        }
        canvasBitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(canvasBitmap);
        if (committedBitmap != null) {
            canvas.drawBitmap(committedBitmap, 0, 0, bitmapPaint);
        }
        for (AnnotPath annotPath : paths) {
            if (annotPath.isActive) {
                drawPath(canvas, annotPath);
            }
        }
        invalidate();
    }

    public void drawPath(Canvas canvas, AnnotPath annotPath) {
        strokePaint.setStrokeWidth(annotPath.width);
        if (annotPath.isPen) {
            strokePaint.setXfermode(null);
            strokePaint.setColor(annotPath.color);
        } else {
            strokePaint.setColor(Color.BLACK);
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        if (annotPath.points.size() == 1) {
            // A tap leaves a dot as wide as the stroke.
            Point p = annotPath.points.get(0);
            strokePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(p.x, p.y, annotPath.width / 2f, strokePaint);
            strokePaint.setStyle(Paint.Style.STROKE);
        } else {
            canvas.drawPath(annotPath.path, strokePaint);
        }
        strokePaint.setXfermode(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvasBitmap != null) {
            canvas.drawBitmap(canvasBitmap, 0, 0, bitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDraw) {
            return false;
        }
        if (event.getPointerCount() > 1) {
            // A second finger belongs to the parent (zoom); the stroke in progress ends here.
            finishStroke();
            return false;
        }
        int x = Math.round(event.getX());
        int y = Math.round(event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A stroke belongs to this view; a pager around it may not take it for a swipe.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                startStroke(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        extendStroke(Math.round(event.getHistoricalX(i)), Math.round(event.getHistoricalY(i)));
                    }
                    extendStroke(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentPath != null) {
                    extendStroke(x, y);
                }
                finishStroke();
                break;
            default:
                break;
        }
        if (drawListener != null) {
            drawListener.onDrawTouch(event);
        }
        return true;
    }

    public void startStroke(int x, int y) {
        // A new stroke makes the undone ones unreachable, as in any undo history.
        for (int i = paths.size() - 1; i >= 0; i--) {
            if (!paths.get(i).isActive) {
                paths.remove(i);
            }
        }
        currentPath = new AnnotPath();
        currentPath.color = paintColor;
        currentPath.width = paintWidth;
        currentPath.isPen = isPenMode;
        currentPath.points.add(new Point(x, y));
        currentPath.path.moveTo(x, y);
        paths.add(currentPath);
        redraw();
    }

    public void extendStroke(int x, int y) {
        Point last = currentPath.points.get(currentPath.points.size() - 1);
        if (last.x == x && last.y == y) {
            return;
        }
        // Quadratic segments through the midpoints give a smooth line.
        currentPath.path.quadTo(last.x, last.y, (last.x + x) / 2f, (last.y + y) / 2f);
        currentPath.points.add(new Point(x, y));
        redraw();
    }

    public void finishStroke() {
        if (currentPath != null) {
            Point last = currentPath.points.get(currentPath.points.size() - 1);
            currentPath.path.lineTo(last.x, last.y);
            currentPath = null;
            redraw();
        }
    }

    /** Hides the last active path. */
    public void undo() {
        for (int i = paths.size() - 1; i >= 0; i--) {
            if (paths.get(i).isActive) {
                paths.get(i).isActive = false;
                break;
            }
        }
        redraw();
    }

    /** Shows again the earliest undone path. */
    public void redo() {
        for (AnnotPath annotPath : paths) {
            if (!annotPath.isActive) {
                annotPath.isActive = true;
                break;
            }
        }
        redraw();
    }

    /** Removes every stroke, committed ones included. */
    public void clear() {
        paths.clear();
        currentPath = null;
        if (committedBitmap != null) {
            committedBitmap.eraseColor(Color.TRANSPARENT);
        }
        hasCommitted = false;
        redraw();
    }

    /**
     * Keeps the active strokes drawn but makes them permanent: they move into the committed layer
     * and leave the path list, and undone strokes are dropped.
     */
    public void commitPaths() {
        if (committedBitmap != null) {
            Canvas canvas = new Canvas(committedBitmap);
            for (AnnotPath annotPath : paths) {
                if (annotPath.isActive) {
                    drawPath(canvas, annotPath);
                    hasCommitted = true;
                }
            }
        }
        paths.clear();
        currentPath = null;
        redraw();
    }

    /** Drops the undoable strokes and keeps the committed layer. */
    public void discardPaths() {
        paths.clear();
        currentPath = null;
        redraw();
    }

    /** Whether anything is drawn on the layer (committed or active strokes). */
    public boolean hasDrawing() {
        for (AnnotPath annotPath : paths) {
            if (annotPath.isActive) {
                return true;
            }
        }
        return hasCommitted;
    }
}
