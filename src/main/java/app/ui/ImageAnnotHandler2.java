/*
 * Finishes the second annotation screen when saving reports back: any message clears vipLoading,
 * hides the loading view and finishes the activity, without setting a result.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity2;

public final class ImageAnnotHandler2 extends Handler {
    public final ImageAnnotActivity2 activity;

    public ImageAnnotHandler2(ImageAnnotActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        ImageAnnotActivity2 activity = this.activity;
        activity.vipLoading = false;
        activity.hiddenLoading();
        activity.finish();
    }
}
