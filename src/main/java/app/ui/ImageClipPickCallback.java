package app.ui;

import android.app.Activity;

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
    public final void onResult(ArrayList arrayList, int code, boolean flag) {
        AppLog.Logger.logObject("onresult --");
        // A null or empty pick leaves the current image paths as they are.
        if (arrayList == null || arrayList.size() <= 0) return;
        ImageClipActivity activity = this.activity;
        Activity mActivity = activity.mActivity;
        int state = ImageClipActivity.DEFAULT_STATE;
        if (arrayList.size() > 0) {
            // A new pick replaces all earlier paths. Each photo is copied to the temp path of a
            // freshly created image path.
            activity.imagePaths.clear();
            for (int i = 0; i < arrayList.size(); i++) {
                String oneOcrImgPath = FileUtils.createImagePath();
                activity.imagePaths.add(oneOcrImgPath);
                String tempPath = FileUtils.getTempImagePath(oneOcrImgPath);
                FileUtils.copyFile(((Photo) arrayList.get(i)).path, tempPath);
                // One load is posted per photo. Each one loads imagePaths at currentIndex, not
                // photo i.
                activity.scannerLayout.post(new ImageClipLoadRunnable(activity));
            }
        }
    }

    @Override
    public final void onCancel() {
        AppLog.Logger.logObject("cancel --");
    }
}
