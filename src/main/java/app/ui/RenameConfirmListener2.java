/*
 * Checks the entered password of a locked folder: on a match the folder is added to unlockedPaths,
 * becomes the current directory and the list is reloaded before the dialog closes; on a mismatch
 * only an error toast is shown and the dialog stays open.
 */
package app.ui;

import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.util.ArrayList;

public final class RenameConfirmListener2 implements DialogInputMore.InputConfirmListener {

    public final DocListMoreActivity activity;
    public final String password;
    public final String folderPath;
    public final DialogInputMore dialog;

    public RenameConfirmListener2(DocListMoreActivity activity, String password, String folderPath, DialogInputMore dialog) {
        this.activity = activity;
        this.password = password;
        this.folderPath = folderPath;
        this.dialog = dialog;
    }

    @Override
    public void onInputsConfirmed(ArrayList<String> inputs){
        // The first input must equal password exactly, including case and spaces.
        if (inputs.get(0).equals(this.password)){
            DocListMoreActivity more = this.activity;
            more.unlockedPaths.add(this.folderPath);
            more.currentDir = this.folderPath;
            more.refreshList();
            this.dialog.dismiss();
        }else{
            Toast.makeText(this.activity, R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
        }
    }
}
