/*
 * Hides the loading view and then reloads the document into ImageListTwoV2 when background
 * preparation signals.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwoV2;

/**
 * 初始化Handler
 */
public final class ImageListHandler extends Handler {

    public final ImageListTwoV2 activity;

    public ImageListHandler(ImageListTwoV2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        try {
            activity.hiddenLoading();
            activity.loadDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
