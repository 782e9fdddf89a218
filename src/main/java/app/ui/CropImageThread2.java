/*
 * Copies or crops the current page's image on a background thread and saves the result next to the
 * page under a "_crop" path. If the layout covers the full image, the page file is reloaded and
 * saved unchanged. Otherwise the four corners are mapped into bitmap coordinates and cropped with
 * SmartCropper. Every path ends by sending an empty message 0 to the handler. The corner points
 * are uploaded only after a successful crop and only when the layout's needUpload is set.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipSignActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignClipHandler;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageFourLayout;

import com.auto.crop.SmartCropper;

/**
 * Created with the activity and its SignClipHandler, and run once with start(). The activity
 * fields it reads are imageLayout, imagePaths and currentPage.
 */
public final class CropImageThread2 extends Thread {
    public final ImageClipSignActivity activity;
    public final Handler handler;

    public CropImageThread2(ImageClipSignActivity imageClipSignActivity, SignClipHandler signClipHandler) {
        this.activity = imageClipSignActivity;
        this.handler = signClipHandler;
    }

    @Override
    public final void run() {
        ImageClipSignActivity imageClipSignActivity = this.activity;
        if (imageClipSignActivity.imageLayout.isFullImage()) {
            // With a full-image selection, nothing is cropped. The page file is decoded again and
            // written under the crop path.
            Bitmap bitmap = FileUtils.loadBitmap(FileUtils.getFilePath(imageClipSignActivity.imagePaths.get(imageClipSignActivity.currentPage)));
            String filePath = FileUtils.getFilePath(imageClipSignActivity.imagePaths.get(imageClipSignActivity.currentPage) + "_crop");
            FileUtils.saveBitmap(filePath, bitmap);
            FileUtils.scanFile(filePath);
            this.handler.sendEmptyMessage(0);
            return;
        }
        ScannerImageFourLayout imageLayout = imageClipSignActivity.imageLayout;
        Bitmap cropBitmap;
        if (imageLayout.isFullImage()) {
            cropBitmap = imageLayout.bitmap;
        } else {
            // Each corner goes through mapToBitmap before cropping, so the crop uses the layout's
            // bitmap coordinates, not the raw corner values.
            Point topLeft = imageLayout.mapToBitmap(imageLayout.corners.topLeft);
            Point topRight = imageLayout.mapToBitmap(imageLayout.corners.topRight);
            Point bottomLeft = imageLayout.mapToBitmap(imageLayout.corners.bottomLeft);
            Point bottomRight = imageLayout.mapToBitmap(imageLayout.corners.bottomRight);
            try {
                // The array order is top-left, top-right, bottom-right, bottom-left. That is a
                // loop around the quad, not the order the corners are read above.
                cropBitmap = SmartCropper.crop(imageLayout.bitmap, new Point[]{topLeft, topRight, bottomRight, bottomLeft});
            } catch (Exception e) {
                e.printStackTrace();
                // A failed crop saves the uncropped bitmap under the crop path, as for a
                // full-image selection, signals the handler and uploads no points.
                String failPath = FileUtils.getFilePath(imageClipSignActivity.imagePaths.get(imageClipSignActivity.currentPage) + "_crop");
                FileUtils.saveBitmap(failPath, imageLayout.bitmap);
                FileUtils.scanFile(failPath);
                this.handler.sendEmptyMessage(0);
                return;
            }
        }
        // The crop path appends "_crop" to the page entry before getFilePath. For example, an
        // entry "p3" is saved at getFilePath("p3_crop").
        String cropPath = FileUtils.getFilePath(imageClipSignActivity.imagePaths.get(imageClipSignActivity.currentPage) + "_crop");
        FileUtils.saveBitmap(cropPath, cropBitmap);
        FileUtils.scanFile(cropPath);
        // The handler is told about the saved crop before the points are read and before any
        // upload call.
        this.handler.sendEmptyMessage(0);
        Point[] pointArray = imageClipSignActivity.imageLayout.getPointArray();
        if (imageClipSignActivity.imageLayout.needUpload) {
            ImageClipSignActivity.uploadPoints(imageClipSignActivity, cropPath, pointArray);
        }
    }
}
