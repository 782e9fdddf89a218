/*
 * Share button of the dialog that ItemClickListener shows on the checked secondary channel when
 * SpUtils' installed-app check fails. It stores the row's path in pendingPath and calls
 * shareSelectedFiles.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.ToastUtils;

import android.content.DialogInterface;

import org.json.JSONObject;

public final class ShareFileClickListener implements DialogInterface.OnClickListener {
    public final ItemClickListener itemListener;
    public final JSONObject fileInfo;

    public ShareFileClickListener(ItemClickListener listener, JSONObject fileInfo) {
        this.itemListener = listener;
        this.fileInfo = fileInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ItemClickListener listener = this.itemListener;
        try {
            JSONObject json = this.fileInfo;
            // The dialog comes from a tap outside edit mode, so getSelectedPaths returns just this
            // pendingPath; it has to be set before the call.
            listener.activity.pendingPath = json.getString("path");
            ExportListActivity activity = listener.activity;
            activity.shareSelectedFiles();
        } catch (Throwable e) {
            ToastUtils.showToast(listener.activity.mActivity, "未检测到可打开该文件的App，您可以将文件分享到微信、QQ等平台使用电脑打开");
        }
    }
}
