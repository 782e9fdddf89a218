/*
 * Renames a file or folder to the first dialog input within its current parent directory. An empty
 * name, or a name already used by a different entry, shows a toast and keeps the dialog open.
 * Otherwise the file is renamed if its path changes, the dialog closes, the title shows the new
 * name, and both openListPath and the open_list_path app param take the new path.
 */
package app.ui;

import android.widget.TextView;
import android.widget.Toast;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwoV5;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

public final class RenameInputCallback implements DialogInputMore.InputConfirmListener {
    public final ImageListTwoV5 activity;
    public final String path;
    public final File file;
    public final DialogInputMore dialog;

    public RenameInputCallback(ImageListTwoV5 activity, String path, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.path = path;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public final void onInputsConfirmed(ArrayList inputs) {
        String newName = (String) inputs.get(0);
        String parentPath = FileUtils.getParentPath(path);
        // The candidate path is built before validation so it can be compared with the current
        // path.
        String newPath = FileNameUtil.joinPath(parentPath, newName);
        if (newName.equals("")) {
            // file.isDirectory chooses folder wording or file wording for the toast.
            Toast.makeText(activity, file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
        } else if (FileUtils.fileExists(parentPath, newName) && !newPath.equals(path)) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
        } else {
            if (!newPath.equals(path)) {
                FileUtils.renameFile(path, newPath);
            }
            Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            ((TextView) activity.findViewById(com.yalantis.ucrop.R.id.text_title)).setText(newName);
            activity.openListPath = newPath;
            // Stored in the app params as well as the field, so code that reads open_list_path
            // from there sees the new location.
            MainActivity.getAppParams(activity).put("open_list_path", newPath);
        }
    }
}
