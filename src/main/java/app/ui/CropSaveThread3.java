/*
 * Background thread that writes the current page's crop result next to the source image under a
 * "_crop" suffix, drops the cached source image, then messages the handler. If the user chose a
 * region instead of the whole image, it reads the corner points and passes them to uploadPoints
 * only when they were edited. The handler message goes out before the point step.
 */
package app.ui;

import android.graphics.Point;
import android.os.Handler;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipOneActivity;

/**
 * 裁切保存线程：保存当前图片的裁切结果并通知 handler，非整图时再处理四个角点。
 */
public final class CropSaveThread3 extends Thread {
    public final ImageClipOneActivity activity;
    public final Handler handler;

    public CropSaveThread3(ImageClipOneActivity activity, ImageClipHandler2 handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        String path = activity.imagePaths.get(activity.currentPage);
        String root = FileUtils.basePath;
        String bitmapPath = FileUtils.getImagePath(path + "_crop");
        // A full-image selection saves the unmodified bitmap; otherwise only the cropped area is
        // written.
        FileUtils.writeBitmap(bitmapPath, !activity.imageLayout.isFullImage() ? activity.imageLayout.getCroppedBitmap() : activity.bitmap);
        FileUtils.invalidateImage(FileUtils.getImagePath(path));
        handler.sendEmptyMessage(0);

        if (!activity.imageLayout.isFullImage()) {
            Point[] points = activity.imageLayout.getPointArray();
            // Untouched points are not uploaded.
            if (activity.imageLayout.pointsEdited) {
                ImageClipOneActivity.uploadPoints(activity, bitmapPath, points);
            }
        }
    }
}
