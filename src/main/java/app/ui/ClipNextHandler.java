/*
 * Runs after a page is processed: it hides the loading view, then either finishes the clip screen
 * with its result once the last page is reached, or advances signIndex and loads and shows the
 * next image.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;

/**
 * 隐藏 loading；已是最后一张时结束裁切，否则加载并显示下一张图片。
 */
public final class ClipNextHandler extends Handler {

    public final ImageClipOneActivity activity;

    public ClipNextHandler(ImageClipOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        activity.hiddenLoading();
        // With three paths (indexes 0 to 2), index 2 ends clipping and index 0 or 1 moves on to
        // the next page.
        if (activity.signIndex == activity.imagePaths.size() - 1) {
            activity.finishWithResult();
        } else {
            activity.signIndex++;
            // The loaded bitmap is kept in activity.bitmap as well as shown, so later steps can
            // read the current image from there.
            activity.bitmap = FileUtils.loadBitmap(FileUtils.getImagePath(activity.imagePaths.get(activity.signIndex)));
            activity.imageLayout.setImage(activity.bitmap);
        }
    }
}
