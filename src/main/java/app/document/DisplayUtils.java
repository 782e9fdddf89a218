package app.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen size, dp conversion and view / bitmap snapshots for the page grids and the homework
 * check screen.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Same as dpToPx.
     */
    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Draws the view as it is laid out now into a new bitmap of its size (1 x 1 for a view that
     * has no size yet).
     */
    public static Bitmap captureView(View view) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The bitmap scaled to width x height pixels (each at least 1). The source is not recycled,
     * since callers scale the same icon again on every draw.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return bitmap;
        }
        float targetWidth = Math.max(1f, width);
        float targetHeight = Math.max(1f, height);
        Matrix matrix = new Matrix();
        matrix.postScale(targetWidth / bitmap.getWidth(), targetHeight / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
