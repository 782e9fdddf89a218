package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.FileUtils;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * 处理图片裁剪的Handler
 */
public final class ImageClipHandler extends Handler {
    public final ImageClipActivity activity;

    public ImageClipHandler(ImageClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        // clipIndex is the index of the image just clipped. At the last index the listener
        // gets the full path list and the screen finishes.
        if (activity.clipIndex == activity.imagePaths.size() - 1) {
            if (activity.clipListener != null) {
                activity.clipListener.onImagesClipped(activity.imagePaths);
            }
            activity.finishWithResult();
        } else {
            activity.clipIndex++;
            // Otherwise advance one image and load it synchronously from its built path into the
            // clip view.
            activity.currentBitmap = FileUtils.loadBitmap(FileUtils.buildPath(activity.imagePaths.get(activity.clipIndex)));
            activity.scannerLayout.setImage(activity.currentBitmap);
        }
    }
}
