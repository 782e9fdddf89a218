package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ErrorBookListActivity;

/**
 * Only keeps a reference to the activity and declares no methods of its own.
 */
public final class ErrorBookListListener implements AdapterListeners.ItemActionListener {
    public final ErrorBookListActivity activity;

    public ErrorBookListListener(ErrorBookListActivity activity) {
        this.activity = activity;
    }
}
