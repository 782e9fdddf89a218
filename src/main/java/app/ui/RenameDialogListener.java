/*
 * Handles the rename dialog's confirm for a file or folder in ImageListTwoV2. It checks the new
 * name and renames on disk. It then updates the title, the activity's open path and the shared
 * open_list_path parameter.
 */
package app.ui;

import android.widget.TextView;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwoV2;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

import app.document.FileUtils;

/**
 * 重命名对话框确认监听器
 */
public final class RenameDialogListener implements DialogInputMore.InputConfirmListener {

    public final ImageListTwoV2 activity;
    public final String path;
    public final File file;
    public final DialogInputMore dialog;

    public RenameDialogListener(ImageListTwoV2 activity, String path, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.path = path;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(ArrayList list) {
        // The first dialog field is the new name, and the target path is built in the same parent
        // folder as the old one.
        String fileName = (String) list.get(0);
        String dirPath = FileUtils.getParentPath(path);
        String newPath = FileNameUtil.concat(dirPath, fileName);
        // An empty name, or a name taken by another entry, only shows a hint, and the dialog stays
        // open for another try.
        if (fileName.equals("")) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
        } else if (FileUtils.fileExists(dirPath, fileName) && !newPath.equals(path)) {
            Toast.makeText(activity, file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
        } else {
            // Confirming the unchanged name skips the rename but still reports success and
            // refreshes the title and paths.
            if (!newPath.equals(path)) {
                FileUtils.renameFile(path, newPath);
            }
            Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            ((TextView) activity.findViewById(com.yalantis.ucrop.R.id.text_title)).setText(fileName);
            activity.openListPath = newPath;
            MainActivity.getAppParams(activity).put("open_list_path", newPath);
        }
    }
}
