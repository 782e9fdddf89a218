/*
 * On any message, opens a one-field rename dialog for path, prefilled with its current file name
 * and labelled with the folder or file-name hint depending on whether the path is a directory. It
 * wires a RenameInputListener to the dialog and clears the activity's loading flag.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreCardBagActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.io.File;

/**
 * Show rename dialog handler for card bag.
 *
 * <p>IMMUTABLE - final fields only.
 */
public final class RenameDialogHandler extends Handler {

    public final DocListMoreCardBagActivity activity;
    public final String path;

    public RenameDialogHandler(DocListMoreCardBagActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        File file = new File(path);
        DialogInputMore dialog = new DialogInputMore(activity);
        dialog.title = activity.getString(R.string.text_rename);
        dialog.addItem(activity.getString(file.isDirectory() ? R.string.input_hint_new_folder
                : R.string.input_hint_file_name), FileUtils.getFileName(path));
        // The listener gets the same File so it can pick folder or file messages later, and it is
        // set before show().
        dialog.callback = new RenameInputListener(activity, path, file, dialog);
        dialog.show();
        activity.setLoading(false);
    }
}
