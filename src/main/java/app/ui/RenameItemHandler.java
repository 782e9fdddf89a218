/*
 * When a message arrives, opens a rename dialog for the held path. Its one field is prefilled with
 * the current file name, and its hint depends on whether the path is a folder.
 * RenameInputCallback2 receives the dialog's result.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import java.io.File;

public final class RenameItemHandler extends Handler {
    public final DocListActivity activity;
    public final String path;

    public RenameItemHandler(DocListActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        String path = this.path;
        File file = new File(path);

        // The dialog uses PubBaseMainActivity.activity as its context, while its strings come from
        // the held activity.
        DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
        dialog.title = this.activity.getString(R.string.text_rename);
        dialog.addItem(
            this.activity.getString(file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name),
            FileUtils.getFileName(path)
        );

        dialog.callback = new RenameInputCallback2(this.activity, path, file, dialog);
        dialog.show();
        // Edit mode is left as soon as the dialog is shown, not when the rename finishes.
        this.activity.toggleEditMode(false);
    }
}
