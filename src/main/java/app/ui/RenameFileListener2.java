/*
 * Confirms a rename typed into the input dialog on the paper screen. An empty name, or a name that
 * clashes with a different existing path, shows a toast and keeps the dialog open. Otherwise the
 * item is renamed on disk if its path changes, and the title view, docPath and the open_list_path
 * app parameter all take the new name and path.
 */
package app.ui;

import android.widget.TextView;
import android.widget.Toast;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Renames a file or folder from the dialog. oldPath holds the full old path, and file only decides
 * which messages are shown.
 */
public final class RenameFileListener2 implements DialogInputMore.InputConfirmListener {
    private final ImagePaperActivity activity;
    private final String oldPath;
    private final File file;
    private final DialogInputMore dialog;

    public RenameFileListener2(ImagePaperActivity activity, String oldPath, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.oldPath = oldPath;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onInputsConfirmed(ArrayList inputs) {
        String newTitle = (String) inputs.get(0);
        // The new path is the old path's parent plus the typed title, so a rename keeps the item
        // in the same folder.
        String parentDir = FileUtils.getParentDir(oldPath);
        String newPath = FileNameUtil.buildNewPath(parentDir, newTitle);
        ImagePaperActivity act = activity;
        if (newTitle.equals("")) {
            int hintRes = file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name;
            Toast.makeText(act, hintRes, Toast.LENGTH_SHORT).show();
            return;
        }
        // An existing name is allowed when it resolves to the old path itself. Confirming the
        // unchanged name therefore passes and only shows the success toast.
        if (FileUtils.nameExists(parentDir, newTitle) && !newPath.equals(oldPath)) {
            int errRes = file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists;
            Toast.makeText(act, errRes, Toast.LENGTH_SHORT).show();
            return;
        }
        // When the path is the same, nothing is renamed on disk, but the title and stored path
        // updates below still run.
        if (!newPath.equals(oldPath)) {
            FileUtils.rename(oldPath, newPath);
        }
        Toast.makeText(act, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        TextView titleView = act.findViewById(com.yalantis.ucrop.R.id.text_title);
        titleView.setText(newTitle);
        // docPath and the stored open_list_path both take the new path, which keeps them in step
        // with the displayed title.
        act.docPath = newPath;
        MainActivity.getAppParams(act).put("open_list_path", newPath);
    }
}
