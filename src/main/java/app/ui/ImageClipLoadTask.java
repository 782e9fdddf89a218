/*
 * Loads the image for the activity's current page into its crop view and picks the starting crop
 * frame. The file path comes from imagePaths[currentPage], resolved one of two ways.
 * ImageClipHandler2 posts this task again after each page, so currentPage must already point at
 * the page to show.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;

import com.yalantis.ucrop.R;

import app.document.FileUtils;
import app.document.ToastUtils;
import app.log.Logger;

public final class ImageClipLoadTask implements Runnable {

    public final ImageClipOneActivity activity;

    public ImageClipLoadTask(ImageClipOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ImageClipOneActivity image = activity;
        String path;
        // A signGetType of "camera" resolves the entry with getCameraImagePath. Every other value,
        // null included, uses getImagePath, because equals is called on the literal.
        if ("camera".equals(image.signGetType)) {
            path = FileUtils.getCameraImagePath(image.imagePaths.get(image.currentPage));
        } else {
            path = FileUtils.getImagePath(image.imagePaths.get(image.currentPage));
        }
        if (PathUtils.fileExists(path)) {
            Logger.logObject("readImage exists:" + path);
            image.bitmap = FileUtils.readBitmap(path);
            if (image.bitmap != null) {
                image.imageLayout.setImage(image.bitmap);
                // A full-frame crop is used in rect mode or whenever signGetType is set. The
                // automatic crop applies only when both are off.
                if (image.rectModel || image.signGetType != null) {
                    image.imageLayout.applyFullCrop();
                } else {
                    image.imageLayout.applyAutoCrop();
                }
            } else {
                Logger.logError("error --- bitmapOriginal is null");
                // When decoding fails, the activity stays open and shows a toast, unlike the
                // missing-file case below, which closes it.
                ToastUtils.showRes(R.string.load_error, image.mActivity);
            }
        } else {
            Logger.logObject("readImage finish:" + path);
            image.finish();
        }
    }
}
