/*
 * Receives the message RotateImageThread sends when it finishes. It hides the loading indicator
 * and reloads the image list, so the rotated copy written by that thread is shown.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;

public final class ImageListHandler4 extends Handler {

    public final ImageListActivity activity;

    public ImageListHandler4(ImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        ImageListActivity listActivity = activity;
        listActivity.hiddenLoading();
        listActivity.reloadImages(false);
    }
}
