/*
 * Opens the file described by the row JSON when the dialog's positive button is pressed, then logs
 * the type. It uses SpUtils.openDocument on the checked secondary channel and openDocumentWithLog
 * otherwise. Any Throwable from the key lookups or the open call shows a fixed toast instead.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.SpUtils;
import app.document.ToastUtils;
import app.channel2.AppConfig;
import app.log.AppLog;

import android.content.DialogInterface;

import org.json.JSONObject;

public final class OpenFileClickListener implements DialogInterface.OnClickListener {
    public final ItemClickListener itemListener;
    public final JSONObject fileInfo;

    public OpenFileClickListener(ItemClickListener listener, JSONObject fileInfo) {
        this.itemListener = listener;
        this.fileInfo = fileInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ItemClickListener listener = this.itemListener;
        try {
            JSONObject json = this.fileInfo;
            // ItemClickListener builds this listener only inside that same channel branch, so a
            // tap coming from there never takes the else path.
            if (AppConfig.secondaryChannel.contains("huawei")) {
                SpUtils.openDocument(listener.activity.mActivity, json.getString("path"), json.getString("type_string"));
            } else {
                SpUtils.openDocumentWithLog(listener.activity.mActivity, json.getString("path"), json.getString("type_string"));
            }
            AppLog.logObject("type" + ':' + json.getString("type_string"));
        } catch (Throwable e) {
            ToastUtils.showToast(listener.activity.mActivity, "未检测到可打开该文件的App，您可以将文件分享到微信、QQ等平台使用电脑打开");
        }
    }
}
