/*
 * Finishes the image paper screen once background work signals completion. Depending on saveMode,
 * it either opens the camera or moves on to ImageListOne. The message contents are ignored, so any
 * message triggers this.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;

public final class ImagePaperHandler2 extends Handler {
    public final ImagePaperActivity activity;
    /**
     * Fixed at construction: true means go back to the camera, false means open the image list.
     */
    public final boolean saveMode;

    public ImagePaperHandler2(ImagePaperActivity imagePaperActivity, boolean saveMode) {
        this.activity = imagePaperActivity;
        this.saveMode = saveMode;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        ImagePaperActivity imagePaperActivity = this.activity;
        imagePaperActivity.hiddenLoading();
        if (this.saveMode) {
            imagePaperActivity.openCamera();
        } else {
            Intent intent = new Intent(imagePaperActivity, ImageListOne.class);
            // Opens ImageListOne with the boolean extra "isSj" set to true.
            intent.putExtra("isSj", true);
            imagePaperActivity.startActivity(intent);
        }
        // The paper activity is finished on both branches, after the next screen has been started.
        imagePaperActivity.finish();
    }
}
