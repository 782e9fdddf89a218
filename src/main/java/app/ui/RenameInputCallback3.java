/*
 * Validates a new name typed in the rename dialog for a file or folder in ImageListTwo. The new
 * path is the old path's parent joined with the entered name. Empty names, and names already used
 * by a different entry, are rejected with a folder or file toast. An accepted name renames on disk
 * when the path changed, closes the dialog, updates the title and stores the new path.
 */
package app.ui;

import android.widget.TextView;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

import app.document.FileUtils;

public final class RenameInputCallback3 implements DialogInputMore.InputsListener {

    public final ImageListTwo activity;
    public final File file;

    public final String filename;
    public final DialogInputMore dialog;

    public RenameInputCallback3(ImageListTwo activity, String filename, File file, DialogInputMore dialog) {
        this.activity = activity;
        this.filename = filename;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public final void onInputsConfirmed(ArrayList list) {

        String name = (String) list.get(0);

        final String dir = FileUtils.getParentPath(this.filename);
        String path = FileNameUtil.buildPath(dir, name);

        final ImageListTwo mActivity = this.activity;

        // The check is equals(""), so a name made only of spaces is not caught here.
        if (name.equals("")) {

            int hintId = this.file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name;
            Toast.makeText(mActivity, hintId, Toast.LENGTH_SHORT).show();

        } else if (FileUtils.nameExists(dir, name) && !path.equals(this.filename)) {

            // An existing name is rejected only when it resolves to a different path. Re-entering
            // the current name gives path equal to filename and so reaches the success branch.
            int existsId = this.file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists;

            Toast.makeText(mActivity, existsId, Toast.LENGTH_SHORT).show();

        } else {
            // When the path is unchanged nothing is renamed, but success is still shown and the
            // stored path is rewritten.
            if (!path.equals(this.filename)) {
                FileUtils.renameFile(this.filename, path);
            }
            Toast.makeText(mActivity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            this.dialog.dismiss();
            ((TextView) mActivity.findViewById(com.yalantis.ucrop.R.id.text_title)).setText(name);
            // The activity field and the shared "open_list_path" app param are both set to the
            // same new path.
            mActivity.openListPath = path;
            MainActivity.getAppParams(mActivity).put("open_list_path", path);
        }
    }
}
