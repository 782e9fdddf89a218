/*
 * Closes out a watermark-removal job. It calls BaseActivity.incTodayUse with watermark_removal,
 * clears the busy flag, hides loading and replaces ImageClipBlackActivity with
 * WatermarkRemovalActivity.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WatermarkRemovalActivity;

public final class WatermarkRemovalHandler extends Handler {

    public final ImageClipBlackActivity activity;

    public WatermarkRemovalHandler(ImageClipBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        BaseActivity.incTodayUse("watermark_removal");
        activity.busy = false;
        activity.hiddenLoading();
        // The next screen is started before this one finishes.
        activity.startActivity(new Intent(activity, WatermarkRemovalActivity.class));
        activity.finish();
    }
}
