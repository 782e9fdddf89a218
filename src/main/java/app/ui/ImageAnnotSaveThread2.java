/*
 * Writes each annotated page of the second annotation screen to an _edit image on a background
 * thread, then sends an empty message so the handler can close the screen.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageAnnotActivity2;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.AnnotPageView;

public final class ImageAnnotSaveThread2 extends Thread {
    public final ImageAnnotActivity2 activity;
    public final Handler handler;

    public ImageAnnotSaveThread2(ImageAnnotActivity2 activity, ImageAnnotHandler2 handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ImageAnnotActivity2 activity = this.activity;
        for (int i = 0; i < activity.pageList.size(); i++) {
            AnnotPageView pageView = (AnnotPageView) activity.viewPager.findViewWithTag(i);
            Bitmap bitmap = pageView.getAnnotBitmap();
            if (bitmap != null) {
                String path = pageView.getModel().imagePath;
                // The last five characters decide whether _edit is already there. Example: a.jpg
                // becomes a.jpg_edit, while a.jpg_edit stays as it is, so a re-edited page
                // overwrites its own edit file. Paths shorter than five characters make substring
                // throw.
                String possibleSuffix = path.substring(path.length() - 5, path.length());
                if (!possibleSuffix.equals("_edit")) {
                    path = path + "_edit";
                }
                FileUtils.saveBitmap(path, bitmap);
            }
        }
        handler.sendEmptyMessage(0);
    }
}
