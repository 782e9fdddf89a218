/*
 * Renames a file or folder in the list screen to the name typed into the first field of an input
 * dialog, then updates the title and the stored open path. The new path is built from the old
 * path's parent folder and the typed name. Empty names and names already taken are refused, with a
 * toast worded for a folder or a file.
 */
package app.ui;

import android.widget.TextView;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListOne;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

import app.document.FileUtils;
import app.log.Logger;

public final class RenameFileCallback implements DialogInputMore.OnInputConfirmListener {

    public final ImageListOne one;
    public final String name;
    public final File file;
    public final DialogInputMore dialog;

    public RenameFileCallback(ImageListOne one, String name, File file, DialogInputMore dialog) {
        this.one = one;
        this.name = name;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public final void onInputsConfirmed(ArrayList inputs) {
        String input = (String) inputs.get(0);
        String oldPath = name;
        String dir = FileUtils.getParentPath(oldPath);
        // The new path is computed before the empty check, so it is also built for empty input but
        // not used then.
        String path = FileNameUtil.buildPath(dir, input);
        if (input.equals("")) {
            Toast.makeText(one, file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name,
                    Toast.LENGTH_SHORT).show();
        } else if (FileUtils.nameExists(dir, input) && !path.equals(oldPath)) {
            Toast.makeText(one, file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists,
                    Toast.LENGTH_SHORT).show();
        } else {
            // renameFile runs only when the path changes; an unchanged name skips the disk step
            // but still reports success.
            if (!path.equals(oldPath)) {
                FileUtils.renameFile(oldPath, path);
            }
            Toast.makeText(one, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            ((TextView) one.findViewById(com.yalantis.ucrop.R.id.text_title)).setText(input);
            // openListPath and the "open_list_path" entry in the app params both get the new path,
            // so later lookups through either one use the renamed location.
            one.openListPath = path;
            MainActivity.getAppParams(one).put("open_list_path", path);
            Logger.logObject("test4:".concat(path));
        }
    }
}
