/*
 * Only the dialog's done callback touches files, so the list stays as it is until the user
 * confirms. A message arriving here builds the confirmation dialog, and cancelling it leaves the
 * selection and edit mode unchanged.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.me.maccount.R;
import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import app.document.EventBus;
import app.document.FileUtils;
import app.event.RefreshEvent;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

/**
 * Moves the V4 selection (pendingPaths) to the recycle bin after a confirmation, then reloads the
 * list and ends edit mode. Cancel changes nothing.
 */
public final class DeleteHandler extends Handler {
    public final DocListV4Activity activity;

    public DeleteHandler(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        final DocListV4Activity activity = this.activity;
        // The dialog is owned by the activity that PubBaseMainActivity holds when it is set,
        // otherwise by this list screen.
        DialogCheck dialog = new DialogCheck(PubBaseMainActivity.activity != null
                ? PubBaseMainActivity.activity : activity);
        dialog.setTitleText(activity.getString(R.string.pop_doc_remove_title));
        dialog.setContentText(activity.getString(R.string.pop_doc_remove_content));
        dialog.listener = new DialogCheck.CheckResultListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onDone() {
                // Null entries are skipped. Each remaining path goes to the trash path built from
                // its file name alone.
                for (Object item : activity.pendingPaths) {
                    String path = (String) item;
                    if (path == null) {
                        continue;
                    }
                    FileUtils.moveFile(path, FileUtils.getTrashPath(FileUtils.getFileName(path)));
                }
                // The list reloads first so the moved items disappear. RefreshEvent then tells
                // other listeners, and edit mode ends last.
                activity.reloadDocs();
                EventBus.post(new RefreshEvent());
                activity.setEditMode(false);
            }
        };
        dialog.show();
    }
}
