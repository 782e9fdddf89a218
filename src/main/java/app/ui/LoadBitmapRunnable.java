/*
 * Loads the current page's image into the sign clip screen and shows it with the default crop. The
 * file path comes from imagePaths at currentPage, using the camera path when signGetType is
 * "camera". A missing file finishes the activity. A failed decode logs, shows a toast and leaves
 * the view unchanged.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipSignActivity;

import com.yalantis.ucrop.R;

import app.log.Logger;
import app.document.FileUtils;
import app.document.ToastUtils;

public final class LoadBitmapRunnable implements Runnable {
    public final ImageClipSignActivity activity;


    public LoadBitmapRunnable(ImageClipSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        ImageClipSignActivity mActivity = this.activity;
        String filename;

        // The comparison is written as "camera".equals(...), so a null signGetType takes the plain
        // image-path branch without throwing.
        if ("camera".equals(mActivity.signGetType)) {
            filename = FileUtils.getCameraImagePath(mActivity.imagePaths.get(mActivity.currentPage));
        } else {
            filename = FileUtils.getImagePath(mActivity.imagePaths.get(mActivity.currentPage));
        }

        if (PathUtils.fileExists(filename)) {
            mActivity.clippedBitmap = FileUtils.loadBitmap(filename);
            // The return skips setImage, so the layout keeps whatever it showed before.
            if (mActivity.clippedBitmap == null) {
                Logger.logError("error --- bitmapOriginal is null");
                ToastUtils.toastRes(R.string.load_error, mActivity.mActivity);
                return;
            }
            mActivity.imageLayout.setImage(mActivity.clippedBitmap);
            mActivity.imageLayout.showDefaultCrop();
        } else {
            mActivity.finish();
        }
    }
}
