/*
 * Takes the photos picked in the album for the clip screen. Each photo is copied to the temp path
 * of a new image path, the new paths replace the activity's imagePaths, and a load runnable is
 * posted on the scanner layout for each one. A null or empty result, or a cancel, is only logged.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import app.document.FileUtils;
import app.log.AppLog;

import java.util.ArrayList;

public final class ImageClipPickCallback extends app.picker.PickerCallback {
    public final ImageClipActivity activity;

    public ImageClipPickCallback(ImageClipActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final void onResult(ArrayList photos, int requestCode, boolean isOriginal) {
        AppLog.Logger.logObject("onresult --");
        if (photos == null || photos.size() <= 0) return;
        ImageClipActivity activity = this.activity;
        if (photos.size() > 0) {
            // The old paths are cleared first, so the list holds only this pick, in pick order.
            activity.imagePaths.clear();
            for (int i = 0; i < photos.size(); i++) {
                String imagePath = FileUtils.createImagePath();
                activity.imagePaths.add(imagePath);
                String tempPath = FileUtils.getTempImagePath(imagePath);
                FileUtils.copyFile(((Photo) photos.get(i)).path, tempPath);
                // Each posted runnable loads the image at currentIndex when it runs, not
                // necessarily the one just copied.
                activity.scannerLayout.post(new ImageClipLoadRunnable(activity));
            }
        }
    }

    @Override
    public final void onCancel() {
        AppLog.Logger.logObject("cancel --");
    }
}
