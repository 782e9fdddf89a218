/*
 * Positive-button handler for the dialog ItemClickListener shows off the checked secondary channel
 * when the app is not the scanner package. It always opens through SpUtils.openDocumentWithLog and
 * then logs the type. Any Throwable shows the file_not_open_msg toast, the same fallback
 * ItemClickListener uses when it opens a file without a dialog.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.SpUtils;
import app.document.ToastUtils;
import app.log.AppLog;

import android.content.DialogInterface;

import com.me.maccount.R;

import org.json.JSONObject;

public final class OpenFileFallbackListener implements DialogInterface.OnClickListener {
    public final ItemClickListener itemListener;
    public final JSONObject fileInfo;

    public OpenFileFallbackListener(ItemClickListener listener, JSONObject fileInfo) {
        this.itemListener = listener;
        this.fileInfo = fileInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ItemClickListener listener = this.itemListener;
        JSONObject json = this.fileInfo;
        try {
            SpUtils.openDocumentWithLog(listener.activity.mActivity, json.getString("path"), json.getString("type_string"));
            AppLog.logObject("type" + ':' + json.getString("type_string"));
        } catch (Throwable e) {
            ToastUtils.showToast(R.string.file_not_open_msg, listener.activity.mActivity);
        }
    }
}
