/*
 * Runnable that pushes the activity's bitmap into its image layout. The bitmap field is read when
 * run() executes, not when the runnable is built.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageCountPreviewActivity;

public final class RefreshRunnable implements Runnable {
    private final ImageCountPreviewActivity activity;

    public RefreshRunnable(ImageCountPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageCountPreviewActivity act = activity;
        act.imageLayout.setBitmap(act.bitmap);
    }
}
