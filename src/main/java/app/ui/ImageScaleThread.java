/*
 * Transforms the preview bitmap off the UI thread with ImageUtils.rotateAndFlip, passing scale and
 * false, then wakes CountPreviewHandler to show it.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageCountPreviewActivity;

import app.document.ImageUtils;

public final class ImageScaleThread extends Thread {

    public final ImageCountPreviewActivity activity;
    public final float scale;
    public final CountPreviewHandler handler;

    public ImageScaleThread(ImageCountPreviewActivity activity, float scale, CountPreviewHandler handler) {
        this.activity = activity;
        this.scale = scale;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The result replaces activity.bitmap before the message is sent, so the handler reads the
        // new bitmap.
        activity.bitmap = ImageUtils.rotateAndFlip(activity.bitmap, scale, false);
        handler.sendEmptyMessage(0);
    }
}
