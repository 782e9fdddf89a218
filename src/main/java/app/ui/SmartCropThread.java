/*
 * Crops the clip image to its corner points on a background thread and overwrites the file at
 * clipIndex with the processed bitmap. It then signals the handler with message 0. Edited corners
 * are reported afterwards with the file path.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipHandler;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;

import com.auto.crop.SmartCropper;

import app.document.FileUtils;

public final class SmartCropThread extends Thread {
    public final Handler handler;
    public final ImageClipActivity activity;

    public SmartCropThread(ImageClipActivity imageClipActivity, ImageClipHandler imageClipHandler) {
        this.activity = imageClipActivity;
        this.handler = imageClipHandler;
    }

    @Override
    public void run() {
        Bitmap image = this.activity.scannerLayout.getBitmap();
        // The corners are read once, so the crop and the later report use the same points.
        Point[] points = this.activity.scannerLayout.getPointArray();
        // Crop to the selected corners, enhance the colours, then post-process the result
        Bitmap tempBitmap = SmartCropper.crop(image, points);
        tempBitmap = SmartCropper.zengqiangV2Color(tempBitmap);
        tempBitmap = PdfUtils.maskWhitePixels(tempBitmap);

        // The file at clipIndex is replaced; no suffixed copy is kept.
        String filePath = FileUtils.toAbsolutePath(this.activity.imagePaths.get(this.activity.clipIndex));
        FileUtils.writeBitmap(filePath, tempBitmap);

        // The message goes out before the corner report, which still runs on this thread.
        handler.sendEmptyMessage(0);
        if (this.activity.scannerLayout.pointsEdited) {
            ImageClipActivity.callback(this.activity, filePath, points);
        }
    }
}
