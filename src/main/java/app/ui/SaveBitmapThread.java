/*
 * Captures the group paper detail list as a bitmap on a background thread and saves it as an image
 * under a newly generated file name. It then passes the saved path to the share-or-print handler
 * in message.obj.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GroupPaperDetailActivity;

public final class SaveBitmapThread extends Thread {

    public final Handler handler;
    public final GroupPaperDetailActivity activity;
    public SaveBitmapThread(GroupPaperDetailActivity groupPaperDetailActivity, ShareOrPrintHandler shareOrPrintHandler) {
        super();
        this.activity = groupPaperDetailActivity;
        this.handler = shareOrPrintHandler;
    }

    @Override
    public final void run() {
        Bitmap captureListBitmap = GroupPaperDetailActivity.captureListBitmap(this.activity);
        String imagePath = FileUtils.getImagePath(FileUtils.createFileName());
        FileUtils.saveBitmap(imagePath, captureListBitmap);
        Message message = new Message();
        // The message's what field is left at 0, and obj carries the image path as a String.
        message.obj = imagePath;
        this.handler.sendMessage(message);

    }
}
