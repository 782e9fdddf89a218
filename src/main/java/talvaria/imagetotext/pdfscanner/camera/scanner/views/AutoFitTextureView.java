package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Camera preview that keeps the aspect ratio of the preview size: it takes the full width and a
 * matching height, capped at maxHeight (when that is set). Size changes are reported to the
 * listener so the overlays can follow the preview.
 */
public class AutoFitTextureView extends TextureView {

    /** Told when the view's size changes. */
    public interface SizeChangeListener {
        void onTextureSizeChanged(int width, int height);
    }

    /** Told when the view's size changes. */
    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height);
    }

    public int ratioWidth = 0;
    public int ratioHeight = 0;
    public int maxHeight = 0;
    public SizeChangeListener sizeChangeListener;
    public OnSizeChangedListener onSizeChangedListener;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Width to height ratio of the preview, e.g. (3, 4) for a portrait 4:3 preview. Only the ratio
     * matters.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    /** 0 means no limit. */
    public void setmaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    public void setOnLayoutChangeListener(SizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    public void setOnLayoutChangeListener(OnSizeChangedListener listener) {
        this.onSizeChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
            return;
        }
        // Full width, height from the ratio. Above the cap, the height is the cap and the width
        // shrinks to keep the ratio.
        int fitHeight = width * ratioHeight / ratioWidth;
        int fitWidth = width;
        if (maxHeight > 0 && fitHeight > maxHeight) {
            fitHeight = maxHeight;
            fitWidth = maxHeight * ratioWidth / ratioHeight;
        }
        setMeasuredDimension(fitWidth, fitHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangeListener != null) {
            sizeChangeListener.onTextureSizeChanged(w, h);
        }
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged(w, h);
        }
    }
}
