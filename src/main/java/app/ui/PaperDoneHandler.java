/*
 * Runs after background page work such as RotateImagesThread sends its message. It hides the
 * loading view, then reloads the pages of ImagePaperActivity, and ignores the message content.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;

public final class PaperDoneHandler extends Handler {

    public final ImagePaperActivity activity;

    public PaperDoneHandler(ImagePaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {

        ImagePaperActivity mActivity = this.activity;

        mActivity.hiddenLoading();

        mActivity.loadPages();
    }
}
