/*
 * Copies each selected page image to the gallery on a worker thread. Back on the UI thread it
 * hides loading, reports success and leaves select mode.
 */
package app.ui;

import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.document.FileUtils;

public final class SaveImagesThread extends Thread {

    public final ImageListOne activity;
    public final List files;

    public SaveImagesThread(ImageListOne activity, ArrayList files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public void run() {
        super.run();
        for (Object obj : files) {
            String path = (String) obj;
            String imagePath;
            // When the open list is the camera list, pages resolve through the camera image path.
            // All other lists use the regular image path.
            if (activity.openListPath.equals(activity.cameraFilePath)) {
                imagePath = FileUtils.getCameraImagePath(path);
            } else {
                imagePath = FileUtils.getImagePath(path);
            }
            // The most processed version is saved: _edit over _crop over the plain image. So a
            // page that has both saved versions exports its _edit file.
            if (new File(FileNameUtil.concat(imagePath,"_edit")).exists()) {
                imagePath = FileNameUtil.concat(imagePath, "_edit");
            } else if (new File(FileNameUtil.concat(imagePath, "_crop")).exists()) {
                imagePath = FileNameUtil.concat(imagePath,"_crop");
            }
            FileUtils.saveToGallery(activity, imagePath);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hiddenLoading();
                Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show();
                activity.exitSelectMode();
            }
        });
    }
}
