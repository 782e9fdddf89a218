/*
 * Advances a multi-image clip screen after each image is handled. At the last index it passes the
 * whole path list to the clip listener and finishes; otherwise it moves to the next index and
 * posts an ImageClipLoadRunnable on the scanner layout.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.ImageClipLoadRunnable;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * 自动裁剪处理Handler实现
 */
public final class AutoClipHandler extends Handler {
    public final ImageClipActivity activity;

    public AutoClipHandler(ImageClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        // In auto mode hiddenLoading is skipped here, and the loading text is refreshed further
        // down instead.
        if (!activity.autoClip) {
            activity.hiddenLoading();
        }
        if (activity.currentIndex == activity.imagePaths.size() - 1) {
            if (activity.clipListener != null) {
                activity.clipListener.onImagesClipped(activity.imagePaths);
            }
            activity.finishWithResult();
        } else {
            activity.currentIndex++;
            if (activity.autoClip) {
                // The position shown is 1-based, so with 3 images a move from index 0 to 1
                // displays 2/3.
                activity.showLoadingText("正在自动裁剪" + (activity.currentIndex + 1) + "/" + activity.imagePaths.size());
            }
            activity.scannerLayout.post(new ImageClipLoadRunnable(activity));
        }
    }
}
