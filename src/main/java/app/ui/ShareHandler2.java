/*
 * Shares the selected documents on any message by passing the path list, true, the share key and
 * the single selectedPath to the activity's share method, then leaves edit mode.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

// 分享
public final class ShareHandler2 extends Handler {

    public final DocListMoreActivity activity;
    public final String shareKey;

    public ShareHandler2(DocListMoreActivity activity, String shareKey) {
        this.activity = activity;
        this.shareKey = shareKey;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        DocListMoreActivity more = this.activity;
        more.share(more.selectedPaths, true, this.shareKey, more.selectedPath);
        more.setEditMode(false);
    }
}
