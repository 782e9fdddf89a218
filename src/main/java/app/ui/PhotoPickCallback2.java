/*
 * Receives the photos picked for the sign clip screen. Each photo is copied into a newly named app
 * image file, and these new names replace imagePaths. A LoadBitmapRunnable is posted to the image
 * layout for each photo. Cancelling only logs.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipSignActivity;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

import app.log.Logger;
import app.picker.PickerCallback;
import app.document.FileUtils;

public final class PhotoPickCallback2 extends PickerCallback {

    public final ImageClipSignActivity activity;

    public PhotoPickCallback2(ImageClipSignActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        Logger.logObject("cancel --");
    }

    @Override
    public final void onResult(ArrayList photos, int requestCode, boolean isOriginal) {
        String imageName;
        Logger.logObject("onresult --");
        if (photos != null && photos.size() > 0) {
            ImageClipSignActivity mActivity = this.activity;

            if (photos.size() > 0) {
                // Earlier paths are cleared, so the list holds only this pick's new names, in
                // picker order.
                mActivity.imagePaths.clear();
                for (int i = 0; i < photos.size(); i++) {
                    imageName = FileUtils.newImageName();
                    mActivity.imagePaths.add(imageName);
                    String imagePath = FileUtils.getImagePath(imageName);
                    FileUtils.copyFile(((Photo) photos.get(i)).path, imagePath);
                    // One load is posted per photo. Each load reads imagePaths at currentPage when
                    // it runs, not photo i.
                    mActivity.imageLayout.post(new LoadBitmapRunnable(mActivity));
                }
            }
        }
    }
}
