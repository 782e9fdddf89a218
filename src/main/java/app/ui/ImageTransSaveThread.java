/*
 * Writes the translation preview's bitmap to a new file in image storage on a background thread.
 * It then posts the file path to the handler, so the share step runs on that handler's thread.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

public final class ImageTransSaveThread extends Thread {

    public final ImageTransPreviewActivity activity;
    public final Handler handler;

    public ImageTransSaveThread(ImageTransPreviewActivity activity, ImageTransHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.photoView.bitmap;
        String fileName = FileUtils.newFileName();
        String targetPath = FileUtils.getImagePath(fileName);
        FileUtils.saveBitmap(targetPath, bitmap);

        // Only obj is set and what stays 0, which the receiving handler does not read.
        Message msg = new Message();
        msg.obj = targetPath;
        handler.sendMessage(msg);

    }
}
