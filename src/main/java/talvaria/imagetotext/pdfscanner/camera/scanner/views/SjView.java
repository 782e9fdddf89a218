package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;

/**
 * One page of the exam-paper pager: the zoomable page picture (photoView, which is also the page
 * whose bitmap is saved), a backdrop image the screen can fill with a rendered copy, a badge that
 * tells whether the page already has its handwriting-erased ("_sj") copy, and a notice for a page
 * whose picture is not usable.
 */
public class SjView extends FrameLayout {

    /**
     * The page picture with the state the paper screen keeps for it: the id the screen gave it,
     * the touch mode of the eraser (0 for none) and the drag offset while erasing.
     */
    public static class PagePhotoView extends PhotoView {
        public int viewId;
        public int touchMode;
        public float offsetX;
        public float offsetY;

        public PagePhotoView(Context context) {
            super(context);
        }

        /**
         * 1 (or less) shows the whole page; a larger value zooms on the centre.
         */
        public void setScale(float target) {
            resetZoom();
            if (target > 1.0F) {
                zoomBy(target, getWidth() / 2.0F, getHeight() / 2.0F);
            }
        }
    }

    public final PagePhotoView photoView;
    /**
     * Same object as photoView: its bitmap is the page as shown.
     */
    public final PagePhotoView page;
    public final ImageView image;
    public final TextView sjBadge;
    public final TextView invalidView;

    public SjView(Context context) {
        super(context);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        photoView = new PagePhotoView(context);
        page = photoView;
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        sjBadge = new TextView(context);
        sjBadge.setText("已去手写");
        sjBadge.setTextColor(Color.WHITE);
        sjBadge.setBackgroundColor(Color.argb(160, 46, 125, 50));
        sjBadge.setPadding(padding, padding / 2, padding, padding / 2);
        sjBadge.setVisibility(View.GONE);
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        badgeParams.setMargins(padding, padding, padding, padding);
        addView(sjBadge, badgeParams);

        invalidView = new TextView(context);
        invalidView.setText("图片无法识别，请重新拍摄");
        invalidView.setTextColor(Color.WHITE);
        invalidView.setGravity(Gravity.CENTER);
        invalidView.setBackgroundColor(Color.argb(140, 0, 0, 0));
        invalidView.setPadding(padding, padding, padding, padding);
        invalidView.setVisibility(View.GONE);
        addView(invalidView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void markHasSj() {
        sjBadge.setVisibility(View.VISIBLE);
    }

    public void markNoSj() {
        sjBadge.setVisibility(View.GONE);
    }

    public void showValid() {
        invalidView.setVisibility(View.GONE);
    }

    public void showInvalid() {
        invalidView.setVisibility(View.VISIBLE);
    }

    /**
     * Only the page in front takes touches; the pager turns the others off.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        photoView.setEnabled(enabled);
    }
}
