package talvaria.imagetotext.pdfscanner.camera.scanner.views;

/**
 * Posted after a user-chosen image is laid out: its corners start on the image's own corners.
 */
public final class InitialPositionRunnable implements Runnable {
    public final ScannerImageLayout layout;

    public InitialPositionRunnable(ScannerImageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.resetCorners();
    }
}
