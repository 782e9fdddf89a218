/*
 * Renames the card-bag item at path to the name entered in the dialog, keeping it in the same
 * parent folder. It rejects an empty name, and a name that already exists when the resolved path
 * differs. Otherwise it tells DocSyncManager about the rename and renames on disk, then confirms,
 * closes the dialog and reloads the list.
 */
package app.ui;

import android.widget.Toast;

import app.document.FileUtils;
import cloud.dalvetec.DocSyncManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreCardBagActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;

/**
 * Input listener for rename dialog.
 *
 * <p>IMMUTABLE - final fields only.
 */
public final class RenameInputListener implements DialogInputMore.InputConfirmListener {

    public final DocListMoreCardBagActivity activity;
    public final String path;
    public final File file;
    public final DialogInputMore dialog;

    public RenameInputListener(DocListMoreCardBagActivity activity, String path, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.path = path;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onInputsConfirmed(ArrayList inputStr) {
        String newBase = (String) inputStr.get(0);
        String oldPath = path;
        String basePath = FileUtils.getParentPath(oldPath);
        // newPath is resolved before any check, so the comparisons below use the path as
        // FileNameUtil builds it, not the raw input.
        String newPath = FileNameUtil.resolveFileName(basePath, newBase);
        // Only the exact empty string is rejected here; a name of spaces goes on to the next
        // checks.
        if (newBase.equals("")) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // Keeping the same name passes: the name exists, but newPath equals oldPath, so nothing is
        // renamed and success is still shown.
        if (FileUtils.isNameExists(basePath, newBase) && !newPath.equals(oldPath)) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!newPath.equals(oldPath)) {
            DocSyncManager.Holder.INSTANCE.renameDoc(oldPath, newPath, UserResultData.getToken());
            FileUtils.renameFile(oldPath, newPath);
        }
        Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        activity.reloadList();
    }
}
