/*
 * When the conversion's message arrives, clears the in-progress flag, hides loading, and shows
 * originalBitmap in the photo view of ImageTransPreviewActivity.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

/**
 * 图片转换完成后的处理：关闭 loading 并显示图片。
 */
public final class TransPreviewHandler extends Handler {

    public final ImageTransPreviewActivity activity;

    public TransPreviewHandler(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        // The flag is reset first, before loading is hidden or the image is set.
        activity.transInProgress = false;
        activity.hiddenLoading();
        activity.photoView.setImageBitmap(activity.originalBitmap);
    }
}
