/*
 * The view is sized from wrapData.hDivW (height over width) so the photo keeps its proportions at
 * the given width. onDraw stretches the bitmap over that area and draws a circle for each
 * CountData box, with its 1-based position in resultData as the label. A tap edits resultData in
 * place: an added box is a square centred on the finger, sized by typicalSize, and a removal
 * deletes the last box that contains the point. wrapData should be set through setWrapData, which
 * creates an empty resultData when it is missing; onDraw and onTouchEvent rely on that list not
 * being null.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views.imageEdit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.scan.CountMainData;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.CountData;

/**
 * Shows the counted photo at the view's width with a numbered marker on every counted object. The
 * boxes in the data are already in view pixels. In type 1 a tap adds an object at the tapped point
 * (sized like the objects already found), in type 2 a tap removes the object under it; every change
 * is reported to the OnCountChangeListener.
 */
public class ImageCountPaintView extends View {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_REMOVE = 2;

    public interface OnCountChangeListener {
        void onCountChanged(List<CountData> list);
    }

    /**
     * Shared with the caller: taps change its resultData list itself rather than a copy.
     */
    public CountMainData wrapData;
    public int type = TYPE_NONE;
    public OnCountChangeListener countChangeListener;
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect srcRect = new Rect();
    private final RectF dstRect = new RectF();

    public ImageCountPaintView(Context context) {
        super(context);
        init();
    }

    public ImageCountPaintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageCountPaintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(Color.argb(150, 33, 150, 243));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3.0F);
        ringPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setOnCountChangeListener(OnCountChangeListener listener) {
        this.countChangeListener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWrapData(CountMainData data) {
        this.wrapData = data;
        // Creating the list here lets onDraw and onTouchEvent iterate it without a null check.
        if (data != null && data.resultData == null) {
            data.resultData = new ArrayList<>();
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1080 with hDivW 1.5 measures 1080 x 1620. The height from the parent is
        // ignored in this case.
        if (wrapData != null && wrapData.hDivW > 0 && width > 0) {
            setMeasuredDimension(width, (int) (width * wrapData.hDivW));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (wrapData == null) {
            return;
        }
        if (wrapData.image != null) {
            srcRect.set(0, 0, wrapData.image.getWidth(), wrapData.image.getHeight());
            // The whole bitmap is scaled into this rect, so box coordinates must be in view
            // pixels, not bitmap pixels.
            dstRect.set(0, 0, getWidth(), (float) (getWidth() * wrapData.hDivW));
            canvas.drawBitmap(wrapData.image, srcRect, dstRect, null);
        }
        List<CountData> list = wrapData.resultData;
        for (int i = 0; i < list.size(); i++) {
            CountData data = list.get(i);
            float cx = data.x + data.w / 2.0F;
            float cy = data.y + data.h / 2.0F;
            // Example: a 40 x 30 box gives radius 15. A box smaller than 16 px on its short side
            // still gets an 8 px marker.
            float radius = Math.max(8.0F, Math.min(data.w, data.h) / 2.0F);
            canvas.drawCircle(cx, cy, radius, markPaint);
            canvas.drawCircle(cx, cy, radius, ringPaint);
            textPaint.setTextSize(Math.max(14.0F, radius));
            // Adding half of -(ascent + descent) to cy moves the baseline so the digits are
            // centred vertically on the circle.
            canvas.drawText(String.valueOf(i + 1), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2.0F, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (wrapData == null || type == TYPE_NONE) {
            return super.onTouchEvent(event);
        }
        // The down event is consumed so the matching ACTION_UP reaches this view; the edit happens
        // on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // Moves and any other actions are swallowed, so a drag does not scroll a parent while an
        // edit mode is on.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        List<CountData> list = wrapData.resultData;
        if (type == TYPE_ADD) {
            // New boxes are squares based on the existing boxes, so an added marker looks like the
            // ones found.
            float size = typicalSize(list);
            list.add(new CountData(x - size / 2.0F, y - size / 2.0F, size, size));
        } else if (type == TYPE_REMOVE) {
            // The topmost (last drawn) object under the finger goes.
            for (int i = list.size() - 1; i >= 0; i--) {
                CountData data = list.get(i);
                // The bounds are inclusive, so a tap exactly on an edge counts as a hit.
                if (x >= data.x && x <= data.x + data.w && y >= data.y && y <= data.y + data.h) {
                    list.remove(i);
                    break;
                }
            }
        }
        // Redraws and notifies even when a removal tap hit nothing; the listener then gets the
        // unchanged list.
        invalidate();
        if (countChangeListener != null) {
            countChangeListener.onCountChanged(list);
        }
        // Reported as a click so accessibility services see the tap; it runs after the edit and
        // the callback.
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The median of the smaller sides of the objects found, or a twentieth of the view width when
     * there are none.
     */
    private float typicalSize(List<CountData> list) {
        if (list.isEmpty()) {
            // Example: width 1080 gives 54 px; width 300 gives 15, which is raised to the 24 px
            // floor.
            return Math.max(24.0F, getWidth() / 20.0F);
        }
        float[] sizes = new float[list.size()];
        for (int i = 0; i < list.size(); i++) {
            sizes[i] = Math.min(list.get(i).w, list.get(i).h);
        }
        java.util.Arrays.sort(sizes);
        // For an even count this takes the upper of the two middle values: sizes [10, 20, 30, 40]
        // give index 2, so 30.
        return Math.max(8.0F, sizes[sizes.length / 2]);
    }
}
