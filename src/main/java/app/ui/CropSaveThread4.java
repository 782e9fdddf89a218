/*
 * Crops the layout's bitmap to its corner points on a background thread and writes the processed
 * result over the page file. The crop output passes through zengqiangV2Color and then
 * maskWhitePixels before saving. Once the file is saved, an empty message 0 goes to the handler.
 * The points are then uploaded when needUpload is set.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipSignActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignImageHandler;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfUtils;

import com.auto.crop.SmartCropper;

public final class CropSaveThread4 extends Thread {
    public final ImageClipSignActivity activity;
    public final Handler handler;

    public CropSaveThread4(ImageClipSignActivity imageClipSignActivity, SignImageHandler signImageHandler) {
        this.activity = imageClipSignActivity;
        this.handler = signImageHandler;
    }

    @Override
    public final void run() {
        ImageClipSignActivity imageClipSignActivity = this.activity;
        Bitmap source = imageClipSignActivity.imageLayout.getBitmap();
        Point[] pointArray = imageClipSignActivity.imageLayout.getPointArray();
        // No exception handler surrounds this chain. If the crop throws, the thread ends before
        // saving or sending the message.
        Bitmap bitmap = PdfUtils.maskWhitePixels(SmartCropper.zengqiangV2Color(SmartCropper.crop(source, pointArray)));
        // The path comes from the activity's index field, not currentPage, and has no "_crop"
        // suffix, so the page's own file is replaced.
        String filePath = FileUtils.getFilePath(imageClipSignActivity.imagePaths.get(imageClipSignActivity.index));
        FileUtils.saveImage(filePath, bitmap);
        this.handler.sendEmptyMessage(0);
        if (imageClipSignActivity.imageLayout.needUpload) {
            ImageClipSignActivity.uploadPoints(imageClipSignActivity, filePath, pointArray);
        }
    }
}
