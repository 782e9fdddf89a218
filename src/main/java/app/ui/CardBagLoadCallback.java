package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import org.json.JSONArray;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreCardBagActivity;

/**
 * Receives the entries CardBagLoadThread read, on the UI thread: shows them in the saved order
 * and hides the loading view.
 */
public final class CardBagLoadCallback extends Handler {
    public final DocListMoreCardBagActivity activity;

    public CardBagLoadCallback(DocListMoreCardBagActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        activity.showEntries((JSONArray) msg.obj);
        activity.setLoading(false);
    }
}
