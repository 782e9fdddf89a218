/*
 * Receives photos from the picker for the single-image clip screen and copies each one into the
 * app's image storage under a new file name. The activity's path list is replaced by the new
 * names. A load task is posted to the image layout after each copy, so the UI reads the copies on
 * the main thread.
 */
package app.ui;

import app.document.FileUtils;
import app.log.Logger;
import app.picker.PickerCallback;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public final class ImageClipOneCallback extends PickerCallback {
    public final ImageClipOneActivity activity;

    public ImageClipOneCallback(ImageClipOneActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList photos, int requestCode, boolean isOriginalImage) {

        Logger.logObject("onresult --");
        // A null or empty result returns here and leaves the current paths untouched.
        if (photos == null || photos.size() <= 0) {
            return;
        }


        if (photos.size() > 0) {
            activity.imagePaths.clear();
            for (int i = 0; i < photos.size(); i++) {
                String imageName = FileUtils.newFileName();
                activity.imagePaths.add(imageName);
                String picPath = FileUtils.getImagePath(imageName);
                FileUtils.copyFile(((Photo) photos.get(i)).path, picPath);
                activity.imageLayout.post(new ImageClipLoadTask(activity));
            }
        }
    }

    @Override
    public void onCancel() {
        Logger.logObject("cancel --");
    }
}
