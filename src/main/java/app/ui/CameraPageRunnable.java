/*
 * Defers a tab scroll on a camera activity: the position captured at construction is passed to
 * scrollToTab whenever the runnable is run.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

public final class CameraPageRunnable implements Runnable {
    public final CameraActivity activity;
    public final int position;

    public CameraPageRunnable(CameraActivity cameraActivity, int position) {
        this.activity = cameraActivity;
        this.position = position;
    }

    @Override
    public void run() {
        this.activity.scrollToTab(this.position);
    }
}
