package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.CameraActivity;

/**
 * When posted, scrolls the camera screen to the tab at the given position.
 */
public final class CameraPageRunnable implements Runnable {
    public final CameraActivity activity;
    public final int position;

    public CameraPageRunnable(CameraActivity cameraActivity, int i) {
        this.activity = cameraActivity;
        this.position = i;
    }

    @Override
    public void run() {
        int i = CameraActivity.zero;
        this.activity.scrollToTab(this.position);
    }
}
