/*
 * Takes the images built by a background long-image job back to ImagePintuActivity. It clears the
 * processing flag, hides loading and starts sharing them.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;

import java.util.List;

public final class LongImageShareHandler extends Handler {

    public final ImagePintuActivity activity;

    public LongImageShareHandler(ImagePintuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.processing = false;
        activity.hiddenLoading();
        // msg.obj must be a List of the built images, and sharing is called with false and an
        // empty string.
        activity.groupShareLongImage((List) msg.obj, false, "");
    }
}
