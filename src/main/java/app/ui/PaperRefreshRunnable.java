/*
 * Hides the paper activity's loading indicator and then calls togglePageMode with the path
 * captured at construction.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;

public final class PaperRefreshRunnable implements Runnable {
    public final ImagePaperActivity activity;
    public final String path;

    public PaperRefreshRunnable(ImagePaperActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ImagePaperActivity activity = this.activity;
        activity.hiddenLoading();
        activity.togglePageMode(this.path);
    }
}
