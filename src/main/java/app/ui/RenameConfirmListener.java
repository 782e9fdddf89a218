/*
 * Applies a rename entered in the batch edit screen's input dialog. The new path joins the old
 * path's parent with the entered name. On success the file is renamed, the dialog is closed, and
 * the screen title is updated. The new path is then saved as listPath and as "open_list_path" in
 * the app params.
 */
package app.ui;

import android.widget.TextView;
import android.widget.Toast;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.BatchEditActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

public final class RenameConfirmListener implements DialogInputMore.InputsListener {
    public final File file;
    public final String oldPath;
    public final DialogInputMore dialog;
    public final BatchEditActivity activity;

    public RenameConfirmListener(BatchEditActivity activity, String oldPath, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.oldPath = oldPath;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public final void onInputsConfirmed(ArrayList list) {
        String name = (String) list.get(0);
        String parentPath = FileUtils.getParentPath(oldPath);
        String newPath = FileNameUtil.buildPath(parentPath, name);
        // An empty name shows a hint toast and returns with the dialog still open.
        if (name.equals("")) {
            Toast.makeText(this.activity, this.file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // Keeping the current name is allowed: the name exists, but newPath equals oldPath, so the
        // else branch runs and reports success without calling rename.
        if (FileUtils.exists(parentPath, name) && !newPath.equals(this.oldPath)) {
            Toast.makeText(
                this.activity,
                this.file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists,
                Toast.LENGTH_SHORT
            ).show();
        } else {
            if (!newPath.equals(this.oldPath)) {
                FileUtils.rename(this.oldPath, newPath);
            }
            Toast.makeText(this.activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            this.dialog.dismiss();
            ((TextView) this.activity.findViewById(com.yalantis.ucrop.R.id.text_title)).setText(name);
            // listPath and the stored param are updated even when nothing was renamed.
            this.activity.listPath = newPath;
            MainActivity.getAppParams(this.activity).put("open_list_path", this.activity.listPath);
        }
    }
}
