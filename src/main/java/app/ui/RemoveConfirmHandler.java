/*
 * Asks for confirmation before removing the selected list items. On confirm it updates the current
 * folder, then moves each selected path to a target built from its file name. It then refreshes
 * the list, posts a DocChangedEvent and leaves edit mode. Cancel does nothing.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.document.EventBus;
import app.document.FileUtils;
import app.event.DocChangedEvent;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;

import com.me.maccount.R;
import com.obmeren.publicklib.dialog.DialogCheck;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class RemoveConfirmHandler extends Handler {
    public final DocListMoreActivity activity;

    public RemoveConfirmHandler(DocListMoreActivity docListMoreActivity) {
        this.activity = docListMoreActivity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        this.activity.getSelectedPaths();
        DialogCheck dialog = new DialogCheck((Context) this.activity);
        dialog.setTitleText(this.activity.getString(R.string.pop_doc_remove_title));
        dialog.setContentText(this.activity.getString(R.string.pop_doc_remove_content));
        // Nothing below runs until the user confirms; handleMessage returns right after show.
        dialog.listener = new DialogCheck.CheckResultListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onDone() {
                // Skipped when currentDir is empty or is not a directory.
                if (!TextUtils.isEmpty(RemoveConfirmHandler.this.activity.currentDir)) {
                    if (new File(RemoveConfirmHandler.this.activity.currentDir).isDirectory()) {
                        FileUtils.updateFolder(RemoveConfirmHandler.this.activity.currentDir);
                    }
                }
                // The selection is read again at confirm time and kept in removedPaths.
                RemoveConfirmHandler.this.activity.removedPaths = (ArrayList) RemoveConfirmHandler.this.activity.getSelectedPaths();
                Iterator<String> it = RemoveConfirmHandler.this.activity.removedPaths.iterator();
                while (it.hasNext()) {
                    String path = it.next();
                    String fileName = FileUtils.getFileName(path);
                    // Only the file name is kept, so for a/b/c.jpg the target is built from c.jpg
                    // alone.
                    FileUtils.moveFile(path, FileUtils.buildTargetPath(fileName));
                }
                // The list is refreshed and the event posted only after every move, so both
                // reflect the final state.
                RemoveConfirmHandler.this.activity.refreshList();
                EventBus.post(new DocChangedEvent());
                RemoveConfirmHandler.this.activity.setEditMode(false);
            }
        };
        dialog.show();
    }
}
