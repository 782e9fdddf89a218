/*
 * Runs one SmartCropper filter, chosen by mode, over every image named in formatJson's img array
 * on a background thread. Each result is saved beside its source with an _edit suffix. Message 0
 * is sent when the loop ends, even if reading the JSON failed partway.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;

import com.auto.crop.SmartCropper;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

public final class ImageCropThread extends Thread {
    private final ImagePintuActivity activity;
    private final int mode;
    private final Handler handler;

    public ImageCropThread(ImagePintuActivity activity, int mode, InitDataHandler handler) {
        this.activity = activity;
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            JSONArray imgArray = activity.formatJson.getJSONArray("img");
            for (int x = 0; x < imgArray.length(); x++) {
                String path;
                // Sources come from the camera folder while the activity shows cameraDir, and from
                // the image folder otherwise.
                if (activity.currentPath.equals(activity.cameraDir)) {
                    path = FileUtils.getCameraImagePath(imgArray.getString(x));
                } else {
                    path = FileUtils.getImagePath(imgArray.getString(x));
                }
                // Source priority is an existing _crop file, then an existing _edit file in the
                // image folder, then the plain path. For example, with no _crop file but an
                // existing _edit file, the earlier edit is filtered again.
                String cropPath = path + "_crop";
                if (!new File(cropPath).exists()) {
                    cropPath = FileUtils.getImagePath(imgArray.getString(x)) + "_edit";
                    if (new File(cropPath).exists()) {
                        path = cropPath;
                    }
                } else {
                    path = cropPath;
                }
                Bitmap bitmap = FileUtils.loadBitmap(path);
                // Unreadable images are skipped, and modes outside 1 to 6 save an unchanged copy.
                if (bitmap != null) {
                    switch (mode) {
                        case 1:
                            bitmap = SmartCropper.zengqiangV2(bitmap);
                            break;
                        case 2:
                            bitmap = SmartCropper.heibai(bitmap);
                            break;
                        case 3:
                            bitmap = SmartCropper.zengqiangV2Color(bitmap);
                            break;
                        case 4:
                            bitmap = SmartCropper.shengmo(bitmap);
                            break;
                        case 5:
                            bitmap = SmartCropper.zengliang(bitmap);
                            break;
                        case 6:
                            bitmap = SmartCropper.card(bitmap);
                            break;
                        default:
                            break;
                    }
                    // The output name is getBasePath of whichever source was chosen, plus _edit.
                    FileUtils.saveBitmap(FileUtils.getBasePath(path) + "_edit", bitmap);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(0);
    }
}
