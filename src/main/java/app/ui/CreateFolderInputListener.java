/*
 * Creates a folder named by the dialog input inside the card-bag activity's current directory and
 * registers it with DocSyncManager under the user's token, then reloads the list and logs an
 * event. Empty, blank or already-used names show a toast and return without closing the dialog.
 */
package app.ui;

import android.text.TextUtils;
import android.widget.Toast;

import app.document.FileUtils;
import cloud.dalvetec.DocSyncManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreCardBagActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;

/**
 * Input listener for create folder in card bag.
 *
 * <p>IMMUTABLE - final fields only.
 */
public final class CreateFolderInputListener implements DialogInputMore.InputConfirmListener {

    public final DocListMoreCardBagActivity activity;
    public final DialogInputMore dialog;

    public CreateFolderInputListener(DocListMoreCardBagActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onInputsConfirmed(ArrayList inputStr) {
        String inputName = (String) inputStr.get(0);
        // A name of only spaces, such as "  ", trims to empty and is rejected like an empty one.
        if (TextUtils.isEmpty(inputName) || TextUtils.isEmpty(inputName.trim())) {
            Toast.makeText(activity, R.string.input_hint_new_folder, Toast.LENGTH_SHORT).show();
            return;
        }
        // The existence check uses the trimmed name. The folder is created with the trimmed name.
        if (FileUtils.isNameExists(activity.currentDir, inputName.trim())) {
            Toast.makeText(activity, R.string.input_exists_new_folder, Toast.LENGTH_SHORT).show();
            return;
        }
        String folderPath = activity.currentDir + "/" + inputName.trim();
        new File(folderPath).mkdirs();
        // The sync call gets the same trimmed path that mkdirs used, and it runs whatever mkdirs
        // returned.
        DocSyncManager.Holder.INSTANCE.addFolder(activity, folderPath, UserResultData.getToken());
        Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        activity.reloadList();
        // The dialog is dismissed only on this success path, after the list reload.
        dialog.dismiss();
        activity.reportEvent("click_home_create_folder");
    }
}
