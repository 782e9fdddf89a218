package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.document.FileUtils;

/**
 * Preview of a page fitted to a paper size: the paper (pageWidth x pageHeight, in millimetres) as a
 * white sheet fitted into the view, with the image fitted into the sheet and centred, then scaled
 * by pageScale and clipped to the sheet, as ImageResizeThread writes it. A size of 0 (auto) shows
 * the image alone.
 */
public class ResizeImageView extends View {

    /** Listener of the page preview. */
    public interface ResizeScaleListener {
    }

    public Bitmap bitmap;
    public int pageWidth;
    public int pageHeight;
    public float pageScale = 1f;
    public ResizeScaleListener scaleListener;

    public final Paint paperPaint = new Paint();
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final RectF paperRect = new RectF();
    public final RectF imageRect = new RectF();

    public ResizeImageView(Context context) {
        this(context, null);
    }

    public ResizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paperPaint.setColor(Color.WHITE);
        paperPaint.setShadowLayer(6f, 0f, 2f, 0x40000000);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setScaleListner(ResizeScaleListener listener) {
        this.scaleListener = listener;
    }

    /** Loads the image shown on the sheet, at most 2048 pixels on its longer side. */
    public void setImage(String path) {
        bitmap = FileUtils.loadScaledBitmap(2048, path);
        computeRects();
        invalidate();
    }

    /** Lays the sheet out again after pageWidth, pageHeight or pageScale changed. */
    public void updatePageSize() {
        computeRects();
        invalidate();
    }

    public void computeRects() {
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        paperRect.setEmpty();
        imageRect.setEmpty();
        if (vw <= 0 || vh <= 0 || bitmap == null) {
            return;
        }
        // A 5% margin keeps the sheet's edge visible.
        float availW = vw * 0.9f;
        float availH = vh * 0.9f;
        boolean auto = pageWidth <= 0 || pageHeight <= 0;
        float paperW = auto ? bitmap.getWidth() : pageWidth;
        float paperH = auto ? bitmap.getHeight() : pageHeight;
        float fit = Math.min(availW / paperW, availH / paperH);
        float pw = paperW * fit;
        float ph = paperH * fit;
        float cx = getPaddingLeft() + vw / 2f;
        float cy = getPaddingTop() + vh / 2f;
        paperRect.set(cx - pw / 2f, cy - ph / 2f, cx + pw / 2f, cy + ph / 2f);
        float imageFit = Math.min(pw / bitmap.getWidth(), ph / bitmap.getHeight());
        float scale = auto ? 1f : pageScale;
        float iw = bitmap.getWidth() * imageFit * scale;
        float ih = bitmap.getHeight() * imageFit * scale;
        imageRect.set(cx - iw / 2f, cy - ih / 2f, cx + iw / 2f, cy + ih / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeRects();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paperRect.isEmpty()) {
            computeRects();
        }
        if (bitmap == null || paperRect.isEmpty()) {
            return;
        }
        canvas.drawRect(paperRect, paperPaint);
        canvas.save();
        canvas.clipRect(paperRect);
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        canvas.restore();
    }
}
