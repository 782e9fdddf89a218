/*
 * Handles the message sent after one image of a multi-image crop session is done. It hides the
 * loading indicator, then either finishes the activity with its result or moves on to the next
 * image.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;

public final class ImageClipHandler2 extends Handler {

    public final ImageClipOneActivity activity;

    public ImageClipHandler2(ImageClipOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        ImageClipOneActivity image = activity;
        image.hiddenLoading();
        // currentPage is zero-based, so with 3 images page 2 ends the session, while pages 0 and 1
        // advance.
        if (image.currentPage == image.imagePaths.size() - 1) {
            image.finishWithResult();
        } else {
            image.currentPage++;
            // Posting through imageLayout queues ImageClipLoadTask, which reads and shows the page
            // just selected.
            image.imageLayout.post(new ImageClipLoadTask(image));
        }
    }
}
