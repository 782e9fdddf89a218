/*
 * Builds a long vertical strip of images. Each stored path is decoded and added to the activity's
 * container as an ImageView at the container's full width, keeping the image's aspect ratio. It
 * changes views directly, so it must run on the main thread after the container has been measured.
 */
package app.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageLongActivity2;

import com.obmeren.publicklib.model.UserResultData;

public final class ImageLongLoader implements Runnable {
    public final ImageLongActivity2 activity;

    public ImageLongLoader(ImageLongActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < activity.imagePaths.size(); i++) {
                String targetPath = activity.imagePaths.get(i);

                Bitmap bitmap = FileUtils.decodeBitmap(targetPath);
                // Paths that fail to decode are skipped, so the strip can hold fewer views than
                // there are paths.
                if (bitmap == null) {
                    continue;
                }
                // Width ratio: a 1080 container and a 2160x3000 bitmap give 0.5, so the view is
                // 1080x1500. An unmeasured container has width 0, which gives 0x0 views.
                float scale = (float) (activity.imageContainer.getWidth()) / bitmap.getWidth();

                float newWidth = scale * bitmap.getWidth();
                float newHeight = scale * bitmap.getHeight();

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) newWidth, (int) newHeight);
                ImageView imageView = new ImageView(activity);
                imageView.setLayoutParams(params);
                imageView.setImageBitmap(bitmap);
                activity.imageContainer.addView(imageView);
            }

            UserResultData.isVip();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }
}
