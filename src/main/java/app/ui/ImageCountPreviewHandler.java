/*
 * Finishes the count preview when signalled: every message, whatever its what value, clears the
 * processing flag, hides the loading indicator, opens ImageCountActivity and finishes the preview
 * activity.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageCountActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageCountPreviewActivity;

public final class ImageCountPreviewHandler extends Handler {
    public final ImageCountPreviewActivity activity;

    public ImageCountPreviewHandler(ImageCountPreviewActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public final void handleMessage(@NonNull Message msg) {
        ImageCountPreviewActivity activity = this.activity;
        activity.processing = false;
        activity.hiddenLoading();
        activity.startActivity(new Intent(activity, ImageCountActivity.class));
        // finish() follows startActivity, so the preview screen is removed from the back stack and
        // the count screen replaces it.
        activity.finish();
    }
}
