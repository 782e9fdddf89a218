/*
 * Handles the confirm of a rename dialog for an export entry. The new path joins the parent of
 * targetPath, a slash and the typed name plus extension. An empty name, or a name already used by
 * another entry, is rejected with a toast. The file on disk is renamed only when the path changes,
 * and the dialog then shows success, closes and reloads the activity's list. The toast text
 * depends on whether file is a directory.
 */
package app.ui;

import android.widget.Toast;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Renames the target to the typed text followed by extension, keeping it in the same parent folder.
 */
public final class ExportRenameListener implements DialogInputMore.InputConfirmListener {
    public final ExportListActivity activity;
    public final File file;
    public final String extension;
    public final String targetPath;
    public final DialogInputMore dialog;

    public ExportRenameListener(ExportListActivity activity, String extension, String targetPath, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.extension = extension;
        this.targetPath = targetPath;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm(ArrayList inputs) {
        // Example: input "report" with extension ".pdf" gives "report.pdf".
        String fileName = (String) inputs.get(0) + this.extension;
        String path = this.targetPath;
        ExportListActivity activity = this.activity;
        String newPath = FileUtils.getParentPath(path);
        String uniquePath = PathUtils.concatThree(newPath, "/", fileName);
        // An empty input is rejected, since extension alone would leave no real name.
        if (((String) inputs.get(0)).equals("")) {
            Toast.makeText(activity, this.file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // An existing entry with that name only blocks the rename when it is at a different path;
        // typing the current name passes, skips the rename below and still reports success.
        if (FileUtils.fileExists(newPath, fileName) && !uniquePath.equals(path)) {
            Toast.makeText(activity, this.file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!uniquePath.equals(path)) {
            FileUtils.renameFile(path, uniquePath);
        }
        // After either rejection above the dialog stays open so the text can be corrected; it is
        // only dismissed here.
        Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        this.dialog.dismiss();
        activity.loadFileList();
    }
}
