/*
 * Saves each page of the activity's pintuView as a JPEG on a background thread and sends the list
 * of saved paths to the handler. Names are the prefix, an underscore and the 1-based page number:
 * prefix "scan" gives "scan_1.jpg" for page 0.
 */
package app.ui;

import static app.document.FileUtils.getImagePath;
import static app.document.FileUtils.saveBitmap;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePintuActivity;

import java.util.ArrayList;

public final class ImagePintuSaveThread extends Thread {
    public final String prefix;
    public final Handler handler;
    public final ImagePintuActivity activity;

    public ImagePintuSaveThread(ImagePintuActivity activity, String prefix,
                                LongImageShareHandler handler) {
        this.activity = activity;
        this.prefix = prefix;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ArrayList<String> imagePaths = new ArrayList<>();
        for (int i = 0; i < activity.pintuView.getTotalPage(); i++) {
            Bitmap bitmap = activity.pintuView.getPageBitmap(i);
            // Pages without a bitmap are skipped, but numbering still follows the page index, so
            // names can have gaps such as scan_1.jpg then scan_3.jpg.
            if (bitmap != null) {
                String filename = prefix + "_" + (i + 1) + ".jpg";
                String bitmapPath = getImagePath(filename);
                saveBitmap(bitmapPath, bitmap);
                imagePaths.add(bitmapPath);
            }
        }
        // The list is empty when no page yields a bitmap, and it is still sent.
        Message message = new Message();
        message.obj = imagePaths;
        handler.sendMessage(message);
    }
}
