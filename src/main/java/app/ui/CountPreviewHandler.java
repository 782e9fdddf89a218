/*
 * Finishes a preview transform once ImageScaleThread signals: it clears the activity's processing
 * flag, hides the loading view and shows the new bitmap.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageCountPreviewActivity;

public final class CountPreviewHandler extends Handler {

    public final ImageCountPreviewActivity activity;

    public CountPreviewHandler(ImageCountPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.processing = false;
        activity.hiddenLoading();
        activity.imageLayout.setBitmap(activity.bitmap);
    }
}
