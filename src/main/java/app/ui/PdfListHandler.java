package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.PdfListReloadListView;

import org.json.JSONObject;

/**
 * Collects scanned PDF entries into the list view and reloads it when scanning ends.
 *
 * <p>IMMUTABLE - reference to activity only.
 */
public final class PdfListHandler extends Handler {

    public final DocListV2Activity activity;

    public PdfListHandler(DocListV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Only the latest scan's handler may fill the list.
        if (activity.pdfListHandler != this) {
            return;
        }
        // what 1 marks the end of the scan; any other message carries one entry.
        if (msg.what == 1) {
            PdfListReloadListView listView = activity.pdfListView;
            listView.loading = false;
            listView.reload();
            return;
        }
        JSONObject json = (JSONObject) msg.obj;
        // Entries are only appended here. The view reloads once, when the end marker arrives.
        activity.pdfListView.items.add(json);
    }
}
