package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

/**
 * Receives the PDFs PdfLoadThread finds: each entry joins the V4 PDF list and the activity's own
 * copy (which the search filters); what 1 ends the loading state and redraws the list.
 */
public final class PdfLoadCallback extends Handler {
    public final DocListV4Activity activity;

    public PdfLoadCallback(DocListV4Activity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (msg.what == 1) {
            activity.pdfListView.loading = false;
            activity.pdfListView.refreshList();
            return;
        }
        activity.pdfListView.pdfPaths.add(msg.obj);
        activity.pdfPaths.add(msg.obj);
    }
}
