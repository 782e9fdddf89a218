package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;

import org.json.JSONObject;

/**
 * Receives documents one by one while the list loads; what == 1 ends loading.
 */
public final class DocListUpdateHandler extends Handler {
    public final DocListV5Activity activity;

    public DocListUpdateHandler(DocListV5Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        // Only the latest scan's handler may fill the list.
        if (this.activity.pdfScanHandler != this) {
            return;
        }
        if (msg.what == 1) {
            DocListV5Activity fileListAct = this.activity;
            fileListAct.pdfListView.loading = false;
            fileListAct.pdfListView.notifyDataChanged();
            return;
        }
        DocListV5Activity fileListAct = this.activity;
        // Any other message must carry a JSONObject, or the cast throws.
        JSONObject pdfInfo = (JSONObject) msg.obj;
        // Added to both lists (once if they are the same list) without a refresh. The view updates
        // only when the what == 1 message arrives.
        if (fileListAct.pdfListView.displayList != fileListAct.pendingPaths) {
            fileListAct.pdfListView.displayList.add(pdfInfo);
        }
        fileListAct.pendingPaths.add(pdfInfo);
    }
}
