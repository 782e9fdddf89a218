/*
 * Takes the saved image path from the save thread, hides the loading view and shares that file.
 * msg.obj must hold a String path.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

public final class ImageTransHandler extends Handler {

    public final ImageTransPreviewActivity activity;

    public ImageTransHandler(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        String path = (String) msg.obj;
        activity.shareImage(path);
    }
}
