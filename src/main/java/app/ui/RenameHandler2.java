/*
 * Opens a rename dialog for one file or folder on the home screen, then leaves edit mode. The
 * dialog is prefilled with the current name and shows a folder or file hint to suit the path. It
 * hands the entered name to HomeRenameInputListener.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import java.io.File;

public final class RenameHandler2 extends Handler {
    public final String path;
    public final HomeV2Activity activity;

    public RenameHandler2(HomeV2Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        renameFileOrFolder(this.path);
        // Runs right after show, without waiting for the dialog to be answered.
        this.activity.setEditMode(false);
    }

    private void renameFileOrFolder(String path) {
        File file = new File(path);
        DialogInputMore dialog = new DialogInputMore(PubBaseMainActivity.activity);
        dialog.title = this.activity.getString(R.string.text_rename);
        // The folder hint is chosen only for an existing directory; a missing path gets the file
        // name hint.
        dialog.addItem(this.activity.getString(file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name), FileUtils.getFileName(path));
        dialog.callback = new HomeRenameInputListener(this.activity, path, file, dialog);
        dialog.show();
    }
}
