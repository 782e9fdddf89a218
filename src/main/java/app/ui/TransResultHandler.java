/*
 * Handles the outcome of an image translation. It clears the in-progress flag and loading state,
 * then either shows an error text or displays the returned bitmap. Any result that is not a String
 * counts one use under "image_trans" for the day.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

import app.document.ToastUtils;

public final class TransResultHandler extends Handler {

    public final ImageTransPreviewActivity activity;

    public TransResultHandler(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        ImageTransPreviewActivity act = activity;
        act.transInProgress = false;
        act.setLoadingState(false);
        Object obj = msg.obj;
        // a String result is an error message
        if (obj instanceof String) {
            ToastUtils.showMessage(act, (String) obj);
            return;
        }
        // Usage is counted for every result that is not a String, before the cast below is tried.
        BaseActivity.incTodayUse("image_trans");
        try {
            // A result that is not a Bitmap throws ClassCastException here and ends in the failure
            // toast instead.
            act.cachedBitmap = (Bitmap) msg.obj;
            act.photoView.setImageBitmap(act.cachedBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showText(act, "翻译失败");
        }
    }
}
