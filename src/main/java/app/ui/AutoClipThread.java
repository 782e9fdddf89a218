package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AutoClipHandler;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipActivity;

/**
 * Auto-crop mode: once the corner search on the current image has finished (it is waited for up
 * to 5 s), the image is cropped and saved like a manual confirm (CropSaveThread2), and the handler
 * moves on to the next image.
 */
public final class AutoClipThread extends Thread {
    public final ImageClipActivity activity;
    public final AutoClipHandler handler;

    public AutoClipThread(ImageClipActivity activity, AutoClipHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        long deadline = System.currentTimeMillis() + 5000L;
        while (activity.scannerLayout.scanning && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
                return;
            }
        }
        new CropSaveThread2(activity, handler).run();
    }
}
