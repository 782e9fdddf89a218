/*
 * On any message, hides the activity's loading indicator and reloads the document; the message
 * content is ignored.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwoV5;

public final class LoadingHandler extends Handler {
    public final ImageListTwoV5 activity;

    public LoadingHandler(ImageListTwoV5 activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        // Exceptions from either call are caught and printed, so a failed load does not propagate
        // out of handleMessage.
        try {
            activity.hiddenLoading();
            activity.loadDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
