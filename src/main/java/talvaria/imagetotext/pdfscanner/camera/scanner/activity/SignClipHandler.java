/*
 * On each clip-done message it hides loading. At the last page it gives every path to the clip
 * listener and finishes; otherwise it advances currentPage and posts a LoadBitmapRunnable on the
 * image layout.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.LoadBitmapRunnable;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * 签名裁剪处理Handler
 * 处理签名裁剪的完成回调
 */
public final class SignClipHandler extends Handler {
    public final ImageClipSignActivity activity;

    public SignClipHandler(ImageClipSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        // With 3 paths, currentPage 2 finishes the screen, while currentPage 0 moves on to 1.
        if (activity.currentPage == activity.imagePaths.size() - 1) {
            if (activity.clipListener != null) {
                activity.clipListener.onImagesClipped(activity.imagePaths);
            }
            activity.finishWithResult();
        } else {
            activity.currentPage++;
            activity.imageLayout.post(new LoadBitmapRunnable(activity));
        }
    }
}
