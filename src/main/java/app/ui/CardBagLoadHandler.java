/*
 * Reacts to any message by showing the activity's loading state and starting a CardBagLoadThread
 * that reports through a new CardBagLoadCallback; the message content is never read.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreCardBagActivity;

/**
 * Start loading handler for card bag detail.
 *
 * <p>IMMUTABLE - reference to activity only.
 */
public final class CardBagLoadHandler extends Handler {

    public final DocListMoreCardBagActivity activity;

    public CardBagLoadHandler(DocListMoreCardBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Loading is shown on the handler's thread before the background work begins, and each
        // message starts one more load thread.
        activity.showLoading();
        CardBagLoadCallback callback = new CardBagLoadCallback(activity);
        CardBagLoadThread thread = new CardBagLoadThread(activity, callback);
        thread.start();
    }
}
