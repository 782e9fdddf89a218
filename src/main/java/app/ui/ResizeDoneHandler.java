/*
 * Hides the loading view when the resize work signals completion, returns RESULT_OK to the calling
 * screen and closes the activity. The message contents are ignored.
 */
package app.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageResizeActivity;

public final class ResizeDoneHandler extends Handler {
    private final ImageResizeActivity activity;

    public ResizeDoneHandler(ImageResizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
