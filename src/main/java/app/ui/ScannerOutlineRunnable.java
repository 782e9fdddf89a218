/*
 * Clips the user avatar to a round outline whose radius is half the view's current width. Because
 * it reads getWidth, it has to run after layout, when the width is known; at width 0 the radius is
 * 0.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.ScannerImageLayout;

public final class ScannerOutlineRunnable implements Runnable {
    public final DocListV5Activity activity;

    public ScannerOutlineRunnable(DocListV5Activity docListV5Activity) {
        this.activity = docListV5Activity;
    }

    @Override
    public final void run() {
        DocListV5Activity docListV5Activity = this.activity;
        docListV5Activity.userAvatar.setClipToOutline(true);
        // Integer division gives a 96 px wide view a radius of 48, and a 97 px wide view also gets
        // 48.
        ScannerImageLayout.RoundOutlineProvider outlineProvider = new ScannerImageLayout.RoundOutlineProvider(docListV5Activity.userAvatar.getWidth() / 2);
        docListV5Activity.userAvatar.setOutlineProvider(outlineProvider);
    }
}
