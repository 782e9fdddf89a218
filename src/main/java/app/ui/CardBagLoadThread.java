package app.ui;

import android.os.Message;

import org.json.JSONArray;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreCardBagActivity;

/**
 * Reads the entries of the card bag folder off the UI thread and hands them (a JSONArray in obj)
 * to the callback.
 */
public final class CardBagLoadThread extends Thread {
    public final DocListMoreCardBagActivity activity;
    public final CardBagLoadCallback callback;

    public CardBagLoadThread(DocListMoreCardBagActivity activity, CardBagLoadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        JSONArray entries = FileUtils.listDocs(activity, activity.currentDir);
        Message msg = Message.obtain();
        msg.obj = entries;
        callback.sendMessage(msg);
    }
}
