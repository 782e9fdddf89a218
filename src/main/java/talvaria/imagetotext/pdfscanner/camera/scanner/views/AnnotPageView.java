package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.QfzBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the annotate and sign screens: the page image, fitted to the view, with layers on
 * top of it.
 * <ul>
 * <li>freehand strokes (an AnnotDrawView): drawn in Pan state, erased in Xiangpi state, with undo
 * and redo through pathHistory;</li>
 * <li>pictures (signatures, seals, logos) and ink texts, which are dragged in Normal state;</li>
 * <li>a text mark, the text repeated over the whole page at 45 degrees;</li>
 * <li>a cross-page seal, shown at the page's right edge and dragged up and down.</li>
 * </ul>
 * In Xiguan state a tap picks the page's colour under the finger (eyedropper). With setScaleAble
 * two fingers zoom and move the page. getAnnotBitmap draws the page with its strokes, pictures,
 * inks and mark at the image's own size.
 */
public class AnnotPageView extends FrameLayout {

    public enum PageState {
        /** Pictures and inks can be moved; no drawing. */
        Normal,
        /** Pen: one finger draws. */
        Pan,
        /** Eraser: one finger erases strokes. */
        Xiangpi,
        /** Eyedropper: a tap picks a colour. */
        Xiguan
    }

    /** The image a page shows. */
    public static class PageModel {
        public String imagePath;

        public PageModel(String imagePath) {
            this.imagePath = imagePath;
        }
    }

    /** Told about the eyedropper: first the colour picked, then that picking ended. */
    public interface AnnotPageListener {
        void onColorAbsorbed(int color);

        void onAbsorbFinished();
    }

    /** Listener of a page that carries a cross-page seal. */
    public interface OnAnnotPageListener {
    }

    /** Undo and redo of the page's strokes. */
    public final class PathHistory {
        public void undo() {
            drawView.undo();
        }

        public void redo() {
            drawView.redo();
        }

        /**
         * Ends the history: the strokes drawn stay on the page but can no longer be undone, and
         * the undone ones are dropped.
         */
        public void clear() {
            drawView.commitPaths();
        }
    }

    /** A picture or an ink text on the page; rect is in image pixels. */
    public static class AnnotItem {
        public Bitmap bitmap;
        public String text;
        public int color;
        public float textSize;
        public float alpha = 1f;
        public final RectF rect = new RectF();
    }

    public FrameLayout contentLayer;
    public ImageView pageImageView;
    public OverlayView overlayView;
    public AnnotDrawView drawView;
    public final PathHistory pathHistory = new PathHistory();

    public PageModel model;
    public Bitmap pageBitmap;
    public PageState pageState = PageState.Normal;
    public boolean scaleAble;
    public AnnotPageListener annotPageListener;
    public OnAnnotPageListener qfzListener;

    /** Where the image lies in the content layer, and the image-to-view scale. */
    public final RectF imageRect = new RectF();
    public float displayScale = 1f;

    public final List<AnnotItem> items = new ArrayList<>();
    public AnnotItem selectedItem;

    public String markText;
    public int markColor;
    public float markSize;
    public float markAlpha;

    public Bitmap qfzBitmap;
    /** The whole seal's width and height on the page and its top, in image pixels. */
    public float qfzWidth;
    public float qfzHeight;
    public float qfzTop;
    /** The number of pages the seal is split across. */
    public int qfzPageCount = 1;

    public float zoom = 1f;
    public boolean zooming;
    public float lastSpan;
    public float lastFocusX;
    public float lastFocusY;
    public boolean draggingItem;
    public boolean draggingQfz;
    public float lastX;
    public float lastY;

    public AnnotPageView(Context context) {
        this(context, null);
    }

    public AnnotPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentLayer = new FrameLayout(context);
        pageImageView = new ImageView(context);
        pageImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        overlayView = new OverlayView(context);
        drawView = new AnnotDrawView(context);
        contentLayer.addView(pageImageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayer.addView(overlayView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayer.addView(drawView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayer.setPivotX(0);
        contentLayer.setPivotY(0);
        addView(contentLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    // ------------------------------------------------------------------------------------------
    // Model and listeners
    // ------------------------------------------------------------------------------------------

    public void setModel(PageModel model) {
        this.model = model;
        this.pageBitmap = model == null ? null : FileUtils.loadScaledBitmap(4096, model.imagePath);
        pageImageView.setImageBitmap(pageBitmap);
        updateImageRect();
        overlayView.invalidate();
    }

    public PageModel getModel() {
        return model;
    }

    public void setAnnotPageListner(AnnotPageListener listener) {
        this.annotPageListener = listener;
    }

    public void setAnnotDrawListner(AnnotDrawView.AnnotDrawListener listener) {
        drawView.setAnnotDrawListner(listener);
    }

    public void setOnQfzListener(OnAnnotPageListener listener) {
        this.qfzListener = listener;
    }

    // ------------------------------------------------------------------------------------------
    // State and style
    // ------------------------------------------------------------------------------------------

    public void setPageState(PageState state) {
        this.pageState = state;
        drawView.setCanDraw(state == PageState.Pan || state == PageState.Xiangpi);
        if (state == PageState.Pan) {
            drawView.isPenMode = true;
        } else if (state == PageState.Xiangpi) {
            drawView.isPenMode = false;
        }
        if (state != PageState.Normal) {
            selectedItem = null;
            overlayView.invalidate();
        }
    }

    /** Pen colour and width; penMode false makes strokes erase. */
    public void updateStyle(int color, float width, boolean penMode) {
        drawView.paintColor = color;
        drawView.paintWidth = width;
        drawView.isPenMode = penMode;
        drawView.invalidate();
    }

    /** Allows two-finger zoom; switching it off returns the page to its fitted size. */
    public void setScaleAble(boolean scaleAble) {
        this.scaleAble = scaleAble;
        if (!scaleAble) {
            zoom = 1f;
            contentLayer.setScaleX(1f);
            contentLayer.setScaleY(1f);
            contentLayer.setTranslationX(0f);
            contentLayer.setTranslationY(0f);
        }
    }

    public List<AnnotDrawView.AnnotPath> getPaths() {
        return drawView.paths;
    }

    /** Keeps the strokes and ends their undo history, and releases the selected item. */
    public void commitAnnot() {
        drawView.commitPaths();
        selectedItem = null;
        overlayView.invalidate();
    }

    /** Throws away the strokes that can still be undone. */
    public void resetPaths() {
        drawView.discardPaths();
    }

    // ------------------------------------------------------------------------------------------
    // Pictures, inks, mark
    // ------------------------------------------------------------------------------------------

    /** Puts a picture (signature, seal, logo) in the middle of the page, a third of its width. */
    public void addSign(String path) {
        if (pageBitmap == null || TextUtils.isEmpty(path)) {
            return;
        }
        Bitmap sign = FileUtils.loadScaledBitmap(1024, path);
        if (sign == null) {
            return;
        }
        AnnotItem item = new AnnotItem();
        item.bitmap = sign;
        float w = pageBitmap.getWidth() / 3f;
        float h = w * sign.getHeight() / sign.getWidth();
        float left = (pageBitmap.getWidth() - w) / 2f;
        float top = (pageBitmap.getHeight() - h) / 2f;
        item.rect.set(left, top, left + w, top + h);
        items.add(item);
        selectedItem = item;
        overlayView.invalidate();
    }

    /**
     * Puts a text in the middle of the page. size is the text size on screen, alpha 0..1; both
     * are kept as they look, so the text has the same size relative to the page when saved.
     */
    public void addInk(String text, int color, float size, float alpha) {
        if (pageBitmap == null || TextUtils.isEmpty(text)) {
            return;
        }
        AnnotItem item = new AnnotItem();
        item.text = text;
        item.color = color;
        item.textSize = size / displayScale;
        item.alpha = alpha;
        Paint paint = textPaint(item.color, item.textSize, item.alpha);
        String[] lines = text.split("\n");
        float w = 0;
        for (String line : lines) {
            w = Math.max(w, paint.measureText(line));
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float h = (fm.descent - fm.ascent) * lines.length;
        float left = (pageBitmap.getWidth() - w) / 2f;
        float top = (pageBitmap.getHeight() - h) / 2f;
        item.rect.set(left, top, left + w, top + h);
        items.add(item);
        selectedItem = item;
        overlayView.invalidate();
    }

    /**
     * Sets the text mark repeated over the whole page; an empty text removes it. size is the text
     * size on screen, alpha 0..1.
     */
    public void addMark(String text, int color, float size, float alpha) {
        if (TextUtils.isEmpty(text)) {
            markText = null;
        } else {
            markText = text;
            markColor = color;
            markSize = size / displayScale;
            markAlpha = alpha;
        }
        overlayView.invalidate();
    }

    // ------------------------------------------------------------------------------------------
    // Cross-page seal
    // ------------------------------------------------------------------------------------------

    /** Places a cross-page seal at the right edge, in the middle of the page's height. */
    public void addCrossPageSign(String path) {
        if (pageBitmap == null || TextUtils.isEmpty(path)) {
            return;
        }
        Bitmap seal = FileUtils.loadScaledBitmap(1024, path);
        if (seal == null) {
            return;
        }
        qfzBitmap = seal;
        qfzWidth = pageBitmap.getWidth() * 0.3f;
        qfzHeight = qfzWidth * seal.getHeight() / seal.getWidth();
        qfzTop = (pageBitmap.getHeight() - qfzHeight) / 2f;
        overlayView.invalidate();
    }

    public void cancelCrossPageSign() {
        qfzBitmap = null;
        overlayView.invalidate();
    }

    /** The seal as placed, or null when there is none. */
    public QfzBean getQfzBean() {
        if (qfzBitmap == null || pageBitmap == null) {
            return null;
        }
        int count = Math.max(1, qfzPageCount);
        QfzBean bean = new QfzBean();
        bean.bitmap = qfzBitmap;
        bean.src = new Rect(0, 0, qfzBitmap.getWidth() / count, qfzBitmap.getHeight());
        int sliceWidth = Math.max(1, Math.round(qfzWidth / count));
        int pageWidth = pageBitmap.getWidth();
        bean.dest = new Rect(pageWidth - sliceWidth, Math.round(qfzTop), pageWidth, Math.round(qfzTop + qfzHeight));
        bean.yp = qfzTop / pageBitmap.getHeight();
        return bean;
    }

    public RectF qfzRect() {
        float sliceWidth = qfzWidth / Math.max(1, qfzPageCount);
        float right = pageBitmap.getWidth();
        return new RectF(right - sliceWidth, qfzTop, right, qfzTop + qfzHeight);
    }

    /** The slice of the seal this page shows: the page's position among the pages. */
    public int qfzSliceIndex() {
        Object tag = getTag();
        int count = Math.max(1, qfzPageCount);
        if (tag instanceof Integer) {
            return Math.min(Math.max(0, (Integer) tag), count - 1);
        }
        return 0;
    }

    // ------------------------------------------------------------------------------------------
    // Output
    // ------------------------------------------------------------------------------------------

    /** Whether anything was added to the page: strokes, pictures, inks, a mark or a cross-page seal. */
    public boolean hasAnnotation() {
        return drawView.hasDrawing() || !items.isEmpty() || !TextUtils.isEmpty(markText) || qfzBitmap != null;
    }

    /** The annotated page at the image's size, or null when nothing was added to it. */
    public Bitmap getAnnotBitmap() {
        if (!hasAnnotation()) {
            return null;
        }
        return renderBitmap();
    }

    /** The page with everything on it at the image's size; null before the image is loaded. */
    public Bitmap renderBitmap() {
        if (pageBitmap == null) {
            return null;
        }
        Bitmap result = pageBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        drawAnnotations(canvas, false);
        if (drawView.canvasBitmap != null && imageRect.width() > 0 && imageRect.height() > 0) {
            Rect src = new Rect();
            imageRect.round(src);
            canvas.drawBitmap(drawView.canvasBitmap, src, new Rect(0, 0, result.getWidth(), result.getHeight()),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return result;
    }

    /**
     * Saves the pen strokes drawn on the page as a signature: the strokes' bounds (plus half the
     * stroke width) are cut out of the stroke layer and written as a PNG with a transparent
     * ground. The strokes then leave the page. Returns the file's path, or null when fewer than
     * three points were drawn.
     */
    public String saveDrawing() {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int pointCount = 0;
        for (AnnotDrawView.AnnotPath annotPath : drawView.paths) {
            if (annotPath.isActive && annotPath.isPen) {
                int radius = (int) Math.ceil(annotPath.width / 2f);
                for (Point point : annotPath.points) {
                    minX = Math.min(minX, point.x - radius);
                    maxX = Math.max(maxX, point.x + radius);
                    minY = Math.min(minY, point.y - radius);
                    maxY = Math.max(maxY, point.y + radius);
                    pointCount++;
                }
            }
        }
        Bitmap layer = drawView.canvasBitmap;
        if (pointCount < 3 || layer == null) {
            drawView.discardPaths();
            return null;
        }
        minX = Math.max(0, minX);
        minY = Math.max(0, minY);
        maxX = Math.min(layer.getWidth(), maxX);
        maxY = Math.min(layer.getHeight(), maxY);
        if (maxX <= minX || maxY <= minY) {
            drawView.discardPaths();
            return null;
        }
        Bitmap sign = Bitmap.createBitmap(layer, minX, minY, maxX - minX, maxY - minY);
        String path = FileUtils.getSignPath(FileUtils.createFileName());
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            try {
                sign.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            drawView.discardPaths();
        }
        return path;
    }

    // ------------------------------------------------------------------------------------------
    // Drawing
    // ------------------------------------------------------------------------------------------

    public static Paint textPaint(int color, float size, float alpha) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setAlpha(Math.max(0, Math.min(255, Math.round(alpha * 255))));
        paint.setTextSize(Math.max(1f, size));
        return paint;
    }

    /** Draws mark, pictures, inks and the seal (and, on screen, the selection) in image pixels. */
    public void drawAnnotations(Canvas canvas, boolean onScreen) {
        if (pageBitmap == null) {
            return;
        }
        int w = pageBitmap.getWidth();
        int h = pageBitmap.getHeight();
        if (!TextUtils.isEmpty(markText)) {
            drawMark(canvas, w, h);
        }
        Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (AnnotItem item : items) {
            if (item.bitmap != null) {
                canvas.drawBitmap(item.bitmap, null, item.rect, bitmapPaint);
            } else if (item.text != null) {
                Paint paint = textPaint(item.color, item.textSize, item.alpha);
                Paint.FontMetrics fm = paint.getFontMetrics();
                float lineHeight = fm.descent - fm.ascent;
                float baseline = item.rect.top - fm.ascent;
                for (String line : item.text.split("\n")) {
                    canvas.drawText(line, item.rect.left, baseline, paint);
                    baseline += lineHeight;
                }
            }
        }
        if (qfzBitmap != null) {
            int count = Math.max(1, qfzPageCount);
            int sliceWidth = qfzBitmap.getWidth() / count;
            int index = qfzSliceIndex();
            Rect src = new Rect(index * sliceWidth, 0, (index + 1) * sliceWidth, qfzBitmap.getHeight());
            canvas.drawBitmap(qfzBitmap, src, qfzRect(), bitmapPaint);
        }
        if (onScreen) {
            if (selectedItem != null && items.contains(selectedItem)) {
                Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
                border.setStyle(Paint.Style.STROKE);
                border.setColor(Color.rgb(0x33, 0x99, 0xFF));
                border.setStrokeWidth(2f / displayScale);
                border.setPathEffect(new DashPathEffect(new float[]{8f / displayScale, 6f / displayScale}, 0));
                canvas.drawRect(selectedItem.rect, border);
            }
        }
    }

    /** The mark's text in rows turned by 45 degrees, covering the whole page. */
    public void drawMark(Canvas canvas, int w, int h) {
        Paint paint = textPaint(markColor, markSize, markAlpha);
        float textWidth = paint.measureText(markText);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float stepX = textWidth + lineHeight * 2;
        float stepY = lineHeight * 3;
        float diagonal = (float) Math.hypot(w, h);
        canvas.save();
        canvas.clipRect(0, 0, w, h);
        canvas.rotate(-45f, w / 2f, h / 2f);
        int row = 0;
        for (float y = h / 2f - diagonal / 2f; y <= h / 2f + diagonal / 2f + lineHeight; y += stepY) {
            // Every other row is shifted by half a step so the texts are staggered.
            float offset = (row++ % 2) * stepX / 2f;
            for (float x = w / 2f - diagonal / 2f - offset; x <= w / 2f + diagonal / 2f; x += stepX) {
                canvas.drawText(markText, x, y, paint);
            }
        }
        canvas.restore();
    }

    /** Draws the layers above the page image, in the page image's place. */
    public final class OverlayView extends View {
        public OverlayView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (pageBitmap == null) {
                return;
            }
            canvas.save();
            canvas.translate(imageRect.left, imageRect.top);
            canvas.scale(displayScale, displayScale);
            drawAnnotations(canvas, true);
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateImageRect();
    }

    /** Fits the image into the view, centred, as the page image view shows it. */
    public void updateImageRect() {
        int vw = getWidth();
        int vh = getHeight();
        if (pageBitmap == null || vw <= 0 || vh <= 0) {
            imageRect.setEmpty();
            displayScale = 1f;
            return;
        }
        float scale = Math.min((float) vw / pageBitmap.getWidth(), (float) vh / pageBitmap.getHeight());
        float dw = pageBitmap.getWidth() * scale;
        float dh = pageBitmap.getHeight() * scale;
        imageRect.set((vw - dw) / 2f, (vh - dh) / 2f, (vw + dw) / 2f, (vh + dh) / 2f);
        displayScale = scale;
        overlayView.invalidate();
    }

    // ------------------------------------------------------------------------------------------
    // Touch
    // ------------------------------------------------------------------------------------------

    /** A point of this view in image pixels, through the zoom and the fit. */
    public float[] toImagePoint(float x, float y) {
        float cx = (x - contentLayer.getTranslationX()) / zoom;
        float cy = (y - contentLayer.getTranslationY()) / zoom;
        return new float[]{(cx - imageRect.left) / displayScale, (cy - imageRect.top) / displayScale};
    }

    public AnnotItem itemAt(float bx, float by) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).rect.contains(bx, by)) {
                return items.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scaleAble && ev.getPointerCount() >= 2) {
            return true;
        }
        if (pageState == PageState.Xiguan) {
            return true;
        }
        if (pageState == PageState.Normal && ev.getActionMasked() == MotionEvent.ACTION_DOWN && pageBitmap != null) {
            float[] p = toImagePoint(ev.getX(), ev.getY());
            return itemAt(p[0], p[1]) != null || (qfzBitmap != null && qfzRect().contains(p[0], p[1]));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scaleAble && (ev.getPointerCount() >= 2 || zooming)) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            handleZoom(ev);
            return true;
        }
        if (pageBitmap == null) {
            return false;
        }
        float[] p = toImagePoint(ev.getX(), ev.getY());
        if (pageState == PageState.Xiguan) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                pickColor(p[0], p[1]);
            }
            return true;
        }
        if (pageState != PageState.Normal) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingQfz = false;
                draggingItem = false;
                AnnotItem hit = itemAt(p[0], p[1]);
                if (hit != null) {
                    // The touched item comes to the front.
                    items.remove(hit);
                    items.add(hit);
                    selectedItem = hit;
                    draggingItem = true;
                } else if (qfzBitmap != null && qfzRect().contains(p[0], p[1])) {
                    draggingQfz = true;
                } else {
                    selectedItem = null;
                    overlayView.invalidate();
                    return false;
                }
                lastX = p[0];
                lastY = p[1];
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                overlayView.invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = p[0] - lastX;
                float dy = p[1] - lastY;
                lastX = p[0];
                lastY = p[1];
                if (draggingItem && selectedItem != null) {
                    selectedItem.rect.offset(dx, dy);
                } else if (draggingQfz) {
                    // The seal only moves along the edge, and stays on the page.
                    qfzTop = Math.max(0, Math.min(pageBitmap.getHeight() - qfzHeight, qfzTop + dy));
                }
                overlayView.invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingItem = false;
                draggingQfz = false;
                return true;
            default:
                return true;
        }
    }

    /** Two fingers: the distance between them zooms (1x to 4x), their middle moves the page. */
    public void handleZoom(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            zooming = false;
            return;
        }
        if (ev.getPointerCount() < 2) {
            return;
        }
        float fx = (ev.getX(0) + ev.getX(1)) / 2f;
        float fy = (ev.getY(0) + ev.getY(1)) / 2f;
        float span = (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
        if (!zooming || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            zooming = action != MotionEvent.ACTION_POINTER_UP || ev.getPointerCount() > 2;
            lastSpan = span;
            lastFocusX = fx;
            lastFocusY = fy;
            return;
        }
        float newZoom = zoom;
        if (lastSpan > 0) {
            newZoom = Math.max(1f, Math.min(4f, zoom * span / lastSpan));
        }
        // The content point under the previous focus stays under the new focus.
        float cx = (lastFocusX - contentLayer.getTranslationX()) / zoom;
        float cy = (lastFocusY - contentLayer.getTranslationY()) / zoom;
        zoom = newZoom;
        float tx = fx - cx * zoom;
        float ty = fy - cy * zoom;
        // The page may not be moved past its own edges.
        tx = Math.min(0, Math.max(getWidth() - getWidth() * zoom, tx));
        ty = Math.min(0, Math.max(getHeight() - getHeight() * zoom, ty));
        contentLayer.setScaleX(zoom);
        contentLayer.setScaleY(zoom);
        contentLayer.setTranslationX(tx);
        contentLayer.setTranslationY(ty);
        lastSpan = span;
        lastFocusX = fx;
        lastFocusY = fy;
    }

    /** Eyedropper: the colour of the page image at an image point, then the end of picking. */
    public void pickColor(float bx, float by) {
        int x = (int) bx;
        int y = (int) by;
        if (x < 0 || y < 0 || x >= pageBitmap.getWidth() || y >= pageBitmap.getHeight()) {
            return;
        }
        int color = pageBitmap.getPixel(x, y) | 0xFF000000;
        if (annotPageListener != null) {
            annotPageListener.onColorAbsorbed(color);
            annotPageListener.onAbsorbFinished();
        }
    }
}
