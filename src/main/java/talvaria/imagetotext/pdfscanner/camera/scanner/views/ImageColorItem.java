/*
 * Builds the item in code as a vertical column with a square thumbnail above a small white title.
 * The selection is drawn as a stroke on the thumbnail's background rather than with a separate
 * view. Each constructor calls init, which ends by applying the unselected look. setSelected
 * updates the view's own selected state and then repaints the frame and title colour through
 * updateSelection.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * One filter choice under the page preview: a small preview of the page with the filter applied
 * and the filter's name below it. The selected item gets a coloured frame and title.
 */
public class ImageColorItem extends LinearLayout {
    public ImageView imageView;
    public TextView titleView;
    /**
     * Used for both the frame stroke and the title text of the selected item.
     */
    public final int selectedColor = Color.parseColor("#1E88E5");

    public ImageColorItem(Context context) {
        super(context);
        init();
    }

    public ImageColorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageColorItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The 2 dp padding matches the 2 dp frame stroke set in updateSelection, so the bitmap is
        // inset and the frame drawn as background stays visible around it.
        imageView.setPadding(pad, pad, pad, pad);
        addView(imageView, new LayoutParams(size, size));
        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        updateSelection(false);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateSelection(selected);
    }

    public final void updateSelection(boolean selected) {
        // Skips the work while the child views have not been created yet.
        if (imageView == null) {
            return;
        }
        // A new drawable is built on each call; when unselected the stroke keeps its width but is
        // transparent, so only the colour changes between the two looks.
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        int stroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        frame.setStroke(stroke, selected ? selectedColor : Color.TRANSPARENT);
        imageView.setBackground(frame);
        titleView.setTextColor(selected ? selectedColor : Color.WHITE);
    }
}
