/*
 * Ends the annotation screen once saving reports back: any message, whatever its what value,
 * clears payInProgress, hides the loading view, sets RESULT_OK and finishes the activity.
 */
package app.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity;

/**
 * The no-argument Handler constructor binds to the creating thread's Looper, so this must be built
 * on a thread that has one, such as the main thread.
 */
public final class ImageAnnotHandler extends Handler {
    public final ImageAnnotActivity activity;

    public ImageAnnotHandler(ImageAnnotActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        ImageAnnotActivity activity = this.activity;
        activity.payInProgress = false;
        activity.hiddenLoading();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
