/*
 * Shows the activity's originalBitmap in its photo view, then starts translation.
 * TransResultHandler later replaces the shown image with the bitmap from its result message.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageTransPreviewActivity;

public final class ShowPreviewRunnable implements Runnable {

    public final ImageTransPreviewActivity activity;

    public ShowPreviewRunnable(ImageTransPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ImageTransPreviewActivity activity = this.activity;
        activity.photoView.setImageBitmap(activity.originalBitmap);
        ImageTransPreviewActivity.startTranslation(activity);
    }
}
