/*
 * Collects scanned file entries into the per-source lists of PdfSelectInterfaceActivity. Messages
 * 0, 1 and 2 carry a JSONObject in obj for the system, wechat and qq sources. Each entry is added
 * to its source list, and also to currentList when that source is selected. Message 100 signals
 * the end: loading is hidden and refreshList runs. Other values are ignored.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;

import org.json.JSONObject;

public final class PdfSelectHandler2 extends Handler {
    public final PdfSelectInterfaceActivity activity;

    public PdfSelectHandler2(PdfSelectInterfaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        int what = msg.what;
        PdfSelectInterfaceActivity activity = this.activity;
        // The end signal is handled before obj is read, so message 100 needs no file.
        if (what == 100) {
            activity.hiddenLoading();
            activity.refreshList();
            return;
        }
        JSONObject file = (JSONObject) msg.obj;
        if (what == 0) {
            activity.systemFiles.add(file);
            // Entries only join currentList here; the visible list is rebuilt when message 100
            // calls refreshList.
            if (activity.currentSource.equals("system")) {
                activity.currentList.add(file);
                return;
            }
            return;
        }
        if (what == 1) {
            activity.wechatFiles.add(file);
            if (activity.currentSource.equals("wechat")) {
                activity.currentList.add(file);
                return;
            }
            return;
        }
        if (what == 2) {
            activity.qqFiles.add(file);
            if (activity.currentSource.equals("qq")) {
                activity.currentList.add(file);
            }
        }
    }
}
