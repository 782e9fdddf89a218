/*
 * Any message starts a rename prompt for the stored path. The confirm listener keeps the dialog
 * open on a blank name or a clash, each with a toast. Otherwise it notifies sync, then renames on
 * disk, closes the dialog and reloads the list.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;

import app.document.FileUtils;
import cloud.dalvetec.DocSyncManager;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

/**
 * Renames the pressed document or folder of DocListMoreActivity: asks the new name, prefilled
 * with the current one, tells the sync manager and renames the file, then reloads the list.
 */
public final class SelectedPathHandler extends Handler {
    public final DocListMoreActivity activity;
    public final String path;

    public SelectedPathHandler(DocListMoreActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    /**
     * The message content is not read; only its arrival matters.
     */
    @Override
    public void handleMessage(@NonNull Message msg) {
        final DocListMoreActivity more = this.activity;
        final String oldPath = this.path;
        final File file = new File(oldPath);
        // The dialog is built on hostActivity(), while strings and toasts use the activity itself.
        final DialogInputMore dialog = new DialogInputMore(more.hostActivity());
        dialog.title = more.getString(R.string.text_rename);
        // The wording is chosen by whether the path is a directory at this moment; the field
        // starts with the current name.
        dialog.addItem(more.getString(file.isDirectory() ? R.string.input_hint_new_folder
                : R.string.input_hint_file_name), FileUtils.getFileName(oldPath));
        dialog.callback = new DialogInputMore.InputConfirmListener() {
            @Override
            public void onInputsConfirmed(ArrayList<String> inputs) {
                String newName = inputs.get(0);
                String parent = FileUtils.getParentPath(oldPath);
                // Comparing this with oldPath is how an unchanged name is detected. The typed name
                // goes in untrimmed.
                String newPath = FileNameUtil.resolveFileName(parent, newName);
                // A name of only spaces, such as "   ", is refused and the dialog stays open.
                if (newName.trim().equals("")) {
                    Toast.makeText(more, file.isDirectory() ? R.string.input_hint_new_folder
                            : R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Keeping the same name is not a clash.
                if (FileUtils.isNameExists(parent, newName) && !newPath.equals(oldPath)) {
                    Toast.makeText(more, file.isDirectory() ? R.string.input_exists_new_folder
                            : R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
                    return;
                }
                // On an unchanged name, sync and disk are left alone, but the toast, dismiss and
                // reload still run.
                if (!newPath.equals(oldPath)) {
                    // Sync gets the old and new paths before the file moves on disk.
                    DocSyncManager.Holder.INSTANCE.renameDoc(oldPath, newPath, UserResultData.getToken());
                    FileUtils.renameFile(oldPath, newPath);
                }
                Toast.makeText(more, R.string.alert_succ, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                more.refreshList();
            }
        };
        dialog.show();
        // Edit mode ends as soon as the dialog opens, whether or not the rename is confirmed
        // later.
        more.setEditMode(false);
    }
}
