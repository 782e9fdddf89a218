/*
 * Confirm callback of the rename dialog on the single-image screen. It builds the new path in the
 * same folder as the old one and rejects an empty name or a name taken by another entry. It
 * renames on disk only when the path changes, then updates the title, the activity's openListPath
 * and the shared open_list_path entry. After a rejected name the dialog stays open.
 */
package app.ui;

import android.widget.Toast;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageOnlyOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

/**
 * ImageOnlyOneActivity 重命名对话框的确认回调：校验名称后重命名文件，并更新标题与当前路径。
 */
public final class RenameConfirmListener3 implements DialogInputMore.InputConfirmListener {

    public final ImageOnlyOneActivity activity;
    public final String path;
    public final File file;
    public final DialogInputMore dialog;

    public RenameConfirmListener3(ImageOnlyOneActivity activity, String path,
                                  File file, DialogInputMore dialog) {
        this.activity = activity;
        this.path = path;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm(ArrayList result) {
        String newName = (String) result.get(0);
        String folder = FileUtils.getParentDir(path);
        String newFilePath = FileNameUtil.buildPath(folder, newName);
        ImageOnlyOneActivity activity = this.activity;
        // Empty input shows a hint and keeps the dialog open; the folder or file wording depends
        // on whether the old entry is a directory.
        if (newName.equals("")) {
            Toast.makeText(activity,
                    file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name,
                    Toast.LENGTH_SHORT).show();
        } else {
            // Keeping the current name passes this check: when buildPath yields the old path, the
            // existing entry is the file itself.
            if (FileUtils.fileExists(folder, newName) && !newFilePath.equals(path)) {
                Toast.makeText(activity,
                        file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // An unchanged name skips the rename but still reports success and updates the screen.
            if (!newFilePath.equals(path)) {
                FileUtils.renameFile(path, newFilePath);
            }
            Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            activity.title.setText(newName);
            activity.openListPath = newFilePath;
            // The same new path is stored in the activity field and in the shared params.
            MainActivity.getAppParams(activity).put("open_list_path", newFilePath);
        }
    }
}
