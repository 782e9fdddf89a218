/*
 * Renames the word screen's open document from the input dialog. With no open path, or with an
 * empty name, it only shows a toast. A name already used by another path is rejected. Otherwise
 * the dialog closes, the title changes, the file is renamed if its path differs, and the
 * activity's openListPath is updated.
 */
package app.ui;

import android.widget.Toast;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.util.ArrayList;

public final class WordRenameListener implements DialogInputMore.InputConfirmListener {
    private final ImageWordOneActivity activity;
    private final DialogInputMore dialog;

    public WordRenameListener(ImageWordOneActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onInputsConfirmed(ArrayList inputs) {
        ImageWordOneActivity act = activity;
        // openListPath is checked first because the parent directory and the new path are both
        // derived from it.
        if (act.openListPath == null) {
            Toast.makeText(act, "修改失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String newTitle = (String) inputs.get(0);
        if (newTitle.equals("")) {
            int resId = R.string.input_hint_file_name;
            Toast.makeText(act, resId, Toast.LENGTH_SHORT).show();
            return;
        }
        String parentDir = FileUtils.getParentDir(act.openListPath);
        String newPath = FileNameUtil.buildNewPath(parentDir, newTitle);
        // The clash check excludes the current path, so keeping the same name passes and only
        // refreshes the title.
        if (FileUtils.nameExists(parentDir, newTitle) && !newPath.equals(act.openListPath)) {
            Toast.makeText(act, R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog closes and the title changes after the clash check above.
        dialog.dismiss();
        act.fileTitle = newTitle;
        act.titleView.setText(newTitle);
        if (!newPath.equals(act.openListPath)) {
            FileUtils.rename(act.openListPath, newPath);
            act.openListPath = newPath;
        }
        Toast.makeText(act, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        // The app parameter "open_list_path" also takes the new path here.
        MainActivity.getAppParams(act).put("open_list_path", newPath);
    }
}
