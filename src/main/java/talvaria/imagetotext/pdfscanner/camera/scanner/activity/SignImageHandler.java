/*
 * Steps ImageClipSignActivity through its images after each clip. The last index delivers every
 * path and finishes, and any earlier index advances and loads the next bitmap directly on the
 * handler's thread.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.FileUtils;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * 签名图片处理Handler
 */
public final class SignImageHandler extends Handler {
    public final ImageClipSignActivity activity;

    public SignImageHandler(ImageClipSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        if (activity.index == activity.imagePaths.size() - 1) {
            if (activity.clipListener != null) {
                activity.clipListener.onImagesClipped(activity.imagePaths);
            }
            activity.finishWithResult();
        } else {
            activity.index++;
            // Each path list entry is passed through FileUtils.buildPath before loading, and the
            // bitmap is kept in clippedBitmap.
            activity.clippedBitmap = FileUtils.loadBitmap(FileUtils.buildPath(activity.imagePaths.get(activity.index)));
            activity.imageLayout.setImage(activity.clippedBitmap);
        }
    }
}
