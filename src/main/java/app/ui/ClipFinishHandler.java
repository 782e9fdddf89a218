/*
 * Clears the activity's busy flag, hides the loading view and shows the activity's current image
 * again. It does this when the clip job's message arrives on the looper of the thread that created
 * this handler.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

public final class ClipFinishHandler extends Handler {
    private final ImageClipBlackActivity activity;

    public ClipFinishHandler(ImageClipBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        ImageClipBlackActivity activity = this.activity;
        activity.busy = false;
        activity.hiddenLoading();
        activity.imageLayout.setImage(activity.image);
    }
}
