package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Holds a view drawn at the size of the source image and shows it scaled by setScale (for example
 * the screen width over the image width), pivoting on the top-left corner. The container takes the
 * scaled size, so it fits in a scrolling parent.
 */
public class ScalableViewContainer extends FrameLayout {
    public float scale = 1.0F;

    public ScalableViewContainer(@NonNull Context context) {
        super(context);
    }

    public ScalableViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScale(float scale) {
        this.scale = scale > 0 ? scale : 1.0F;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setPivotX(0.0F);
            child.setPivotY(0.0F);
            child.setScaleX(this.scale);
            child.setScaleY(this.scale);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            contentWidth = Math.max(contentWidth, child.getMeasuredWidth());
            contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
        }
        if (contentWidth > 0 && contentHeight > 0) {
            setMeasuredDimension(resolveSize((int) (contentWidth * scale), widthMeasureSpec),
                    resolveSize((int) (contentHeight * scale), heightMeasureSpec));
        }
    }
}
