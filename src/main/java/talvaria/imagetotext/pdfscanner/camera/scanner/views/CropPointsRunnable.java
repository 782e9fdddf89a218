/*
 * Deferred task that turns the layout's pending crop coordinates into four corner points and hands
 * them to the point view. It does nothing while the layout is scanning. pendingPoints holds x,y
 * pairs. Indexes 0–1 and 2–3 become the first two corners, then 6–7 is read before 4–5, so the
 * third corner passed to setCorners comes from the fourth stored pair.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.graphics.Point;

public final class CropPointsRunnable
        implements Runnable {
    public final ScannerImageLayout layout; 

    public CropPointsRunnable(ScannerImageLayout view) {
        this.layout = view;
    }

    @Override
    public final void run() {
        // The scanning flag is read when the task runs, not when it is posted, so a scan that
        // starts in between still suppresses the corner update.
        if (this.layout.scanning) {
            return;
        }
        // each point is adjusted first and the same instances are then reported
        Point first = new Point((int) this.layout.pendingPoints[0], (int) this.layout.pendingPoints[1]);
        this.layout.adjustPoint(first);
        Point second = new Point((int) this.layout.pendingPoints[2], (int) this.layout.pendingPoints[3]);
        this.layout.adjustPoint(second);
        Point third = new Point((int) this.layout.pendingPoints[6], (int) this.layout.pendingPoints[7]);
        this.layout.adjustPoint(third);
        Point fourth = new Point((int) this.layout.pendingPoints[4], (int) this.layout.pendingPoints[5]);
        this.layout.adjustPoint(fourth);
        this.layout.pointView.setCorners(first, second, third, fourth);
    }
}
