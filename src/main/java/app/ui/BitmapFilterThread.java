/*
 * Runs an image transform off the UI thread. It replaces the activity's image with the result of
 * ImageUtils.rotateAndFlip, using the given amount and false, and then signals completion through
 * the handler.
 */
package app.ui;

import android.os.Handler;

import app.document.ImageUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;

public final class BitmapFilterThread extends Thread {
    public final ImageClipBlackActivity activity;
    public final float amount;
    public final Handler handler;

    /**
     * The handler parameter is a ClipFinishHandler, which is stored in a Handler field, so it must
     * be a Handler subclass.
     */
    public BitmapFilterThread(ImageClipBlackActivity activity, float amount, ClipFinishHandler handler) {
        this.activity = activity;
        this.amount = amount;
        this.handler = handler;
    }

    @Override
    public final void run() {
        activity.image = ImageUtils.rotateAndFlip(activity.image, amount, false);
        // Sends an empty message with what 0 only after the image field has been reassigned, so
        // the handler can read the new image.
        handler.sendEmptyMessage(0);
    }
}
