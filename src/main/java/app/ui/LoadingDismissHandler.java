/*
 * Runs on a message after background work such as RemoveItemThread ends. It hides the loading
 * indicator and leaves edit mode, and ignores what the message holds.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;

public final class LoadingDismissHandler extends Handler {
    public final DocListActivity activity;

    public LoadingDismissHandler(DocListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        this.activity.hiddenLoading();
        this.activity.toggleEditMode(false);
    }
}
