/*
 * Saves the current clip image on a background thread. When a crop area is set, the cropped bitmap
 * is written to both a crop file and an edit file next to the source path. For a full image the
 * original is copied to the crop file alone. Either way the callback handler gets message 0 once
 * the writes are done.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AutoClipHandler;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;

import app.document.FileUtils;

public final class CropSaveThread2 extends Thread {
    public final Handler callback;
    public final ImageClipActivity activity;

    public CropSaveThread2(ImageClipActivity imageClipActivity, AutoClipHandler autoClipHandler) {
        this.activity = imageClipActivity;
        this.callback = autoClipHandler;
    }

    @Override
    public void run() {
        if (!this.activity.scannerLayout.isFullImage()) {
            Bitmap bitmap = this.activity.scannerLayout.getCroppedBitmap();
            // For a source path a.jpg the files written are a.jpg_crop and a.jpg_edit.
            String path = this.activity.imagePaths.get(this.activity.currentIndex) + "_crop";
            String abs = FileUtils.toAbsolutePath(path);
            FileUtils.saveBitmap(abs, bitmap);
            FileUtils.notifyFileChanged(abs);

            String editPath = this.activity.imagePaths.get(this.activity.currentIndex) + "_edit";
            String editAbs = FileUtils.toAbsolutePath(editPath);
            FileUtils.saveBitmap(editAbs, bitmap);
            FileUtils.notifyFileChanged(editAbs);

            // Sent before the corner report below, so the handler may run while that report is
            // still in progress.
            callback.sendEmptyMessage(0);

            Point[] points = this.activity.scannerLayout.getPointArray();
            // Corners are reported only when the user moved them, and only in this branch; the
            // full image branch never reports them.
            if (this.activity.scannerLayout.pointsEdited) {
                ImageClipActivity.callback(this.activity, abs, points);
            }
        } else {
            String original = this.activity.imagePaths.get(this.activity.currentIndex);
            String originalPath = FileUtils.toAbsolutePath(original);
            Bitmap bitmap = FileUtils.loadBitmap(originalPath);
            String cropPath = this.activity.imagePaths.get(this.activity.currentIndex) + "_crop";
            String savePath = FileUtils.toAbsolutePath(cropPath);
            FileUtils.saveBitmap(savePath, bitmap);
            FileUtils.notifyFileChanged(savePath);
            callback.sendEmptyMessage(0);
        }
    }
}
