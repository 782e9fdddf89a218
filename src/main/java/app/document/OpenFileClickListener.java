/*
 * Dialog listener that opens the stored path as a "DOC" document through SpUtils.openDocument,
 * whichever button was pressed.
 */
package app.document;

import android.app.Activity;
import android.content.DialogInterface;

public final class OpenFileClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String path;
    public final String type;

    public OpenFileClickListener(Activity activity, String path) {
        this.activity = activity;
        this.path = path;
        this.type = "DOC";
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            Activity activity = this.activity;
            SpUtils.openDocument(activity, this.path, this.type);
        } catch (Throwable e) {
            // Any Throwable shows a toast saying no app can open the file and suggesting sharing
            // it to open on a computer.
            ToastUtils.showMessage(activity, "未检测到可打开该文件的App，您可以将文件分享到微信、QQ等平台使用电脑打开");
        }
    }
}
