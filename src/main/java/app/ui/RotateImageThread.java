/*
 * Rotates the list screen's current image by 90 degrees on a background thread, then signals
 * ImageListHandler4 to reload. The working copy at the base path plus "_temp" is rotated in place
 * when it exists. Otherwise the "_crop" copy is rotated and saved as the new "_temp" copy, and the
 * crop file itself is left unchanged.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;

import app.document.FileUtils;
import app.document.ImageUtils;
import app.log.Logger;

public final class RotateImageThread extends Thread {

    public final ImageListActivity activity;
    public final Handler handler;

    public RotateImageThread(ImageListActivity activity, ImageListHandler4 handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ImageListActivity act = this.activity;
        String currentImagePath = act.getCurrentImagePath();
        String base = FileUtils.getBasePath(currentImagePath);
        String tempPath = base + "_temp";

        // Each call adds 90 degrees to the temp copy, so four calls in a row bring it back to its
        // starting orientation.
        if (PathUtils.fileExists(tempPath)) {
            Logger.logObject("rotateImage tempPath: " + tempPath);
            Bitmap original = FileUtils.readBitmap(tempPath);
            FileUtils.saveBitmap(tempPath,
                    ImageUtils.rotateAndFlip(original, 90.0f, false));
        } else {
            String imagePath = activity.getCurrentImagePath();
            String cropBase = FileUtils.getBasePath(imagePath);
            String cropPath = cropBase + "_crop";
            // When neither copy exists, nothing is written, but the handler is still told to
            // reload.
            if (PathUtils.fileExists(cropPath)) {
                Logger.logObject("rotateImage cropPath: " + cropPath);
                Bitmap cropOriginal = FileUtils.readBitmap(cropPath);
                // the rotated crop becomes the new temp image
                FileUtils.saveBitmap(tempPath,
                        ImageUtils.rotateAndFlip(cropOriginal,
                                90.0f, false));
            }
        }

        // The message goes out only after the save, so the reload reads the rotated file; its what
        // value 0 is not examined by the handler.
        handler.sendEmptyMessage(0);
    }
}
