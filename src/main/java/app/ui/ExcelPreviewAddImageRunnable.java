/*
 * Decodes the image at the stored path and appends it to the activity's bottomBar. The image is
 * sized to the webView's current width, with its aspect ratio kept.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExcelPreviewActivity;

public final class ExcelPreviewAddImageRunnable implements Runnable {
    public final ExcelPreviewActivity activity;
    public final String path;

    public ExcelPreviewAddImageRunnable(ExcelPreviewActivity excelPreviewActivity, String path) {
        activity = excelPreviewActivity;
        this.path = path;
    }

    @Override
    public final void run() {
        String imagePath = path;
        ExcelPreviewActivity excelPreviewActivity = activity;

        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

        float width = excelPreviewActivity.webView.getWidth();
        // Example: a webView 1080 pixels wide and a 540×800 bitmap give a scale of 2.0 and a
        // height of 1600, so the view is 1080×1600.
        float scale = width / (float) bitmap.getWidth();
        float newHeight = (float) bitmap.getHeight() * scale;
        ImageView imageView = new ImageView(excelPreviewActivity);
        // The float sizes are truncated to int here.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) width, (int) newHeight);
        imageView.setLayoutParams(layoutParams);

        excelPreviewActivity.bottomBar.addView(imageView);
        imageView.setImageBitmap(bitmap);
    }
}
