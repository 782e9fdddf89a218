package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Posted once the header background of the account screen is laid out: the image gets the
 * height that keeps its picture's aspect ratio at the measured width, so it is not stretched.
 */
public final class BackgroundImageRunnable implements Runnable {
    public final ImageView imageView;

    public BackgroundImageRunnable(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void run() {
        Drawable drawable = imageView.getDrawable();
        int width = imageView.getWidth();
        if (drawable == null || width <= 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int height = (int) ((long) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            imageView.setLayoutParams(params);
        }
    }
}
