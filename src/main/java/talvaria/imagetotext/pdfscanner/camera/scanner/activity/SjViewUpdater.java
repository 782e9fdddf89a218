package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.SjView;

/**
 * Redraws the page in front after the paper screen changed how it is shown (for example a new
 * colour from the slider). It queues itself on the page when made, so the redraw happens on the UI
 * thread after the current event.
 */
public final class SjViewUpdater implements Runnable {
    public final SjView view;

    public SjViewUpdater(SjView view) {
        this.view = view;
        if (view != null) {
            view.post(this);
        }
    }

    @Override
    public void run() {
        view.photoView.invalidate();
        view.image.invalidate();
        view.invalidate();
    }
}
