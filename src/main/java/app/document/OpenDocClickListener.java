/*
 * Dialog listener that opens the stored path as a "DOC" document through
 * SpUtils.openDocumentWithLog, whichever button was pressed.
 */
package app.document;

import android.app.Activity;
import android.content.DialogInterface;

import com.me.utils.R;

public final class OpenDocClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String path;
    public final String type;

    public OpenDocClickListener(Activity activity, String path) {
        this.activity = activity;
        this.path = path;
        this.type = "DOC";
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            Activity activity = this.activity;
            SpUtils.openDocumentWithLog(activity, this.path, this.type);
        } catch (Throwable e) {
            // Any Throwable from opening ends here and shows the could-not-open message.
            ToastUtils.showResource(R.string.file_not_open_msg, activity);
        }
    }
}
