/*
 * Creates a folder named by the dialog input directly under the list root from getListPath(""),
 * registers it with DocSyncManager under the user's token, closes the dialog, reloads the home
 * document list and logs an event. Empty or blank names, and names already present under that
 * root, each show a toast and leave the dialog open.
 */
package app.ui;

import android.text.TextUtils;
import android.widget.Toast;

import app.document.FileUtils;
import cloud.dalvetec.DocSyncManager;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;

/**
 * Input listener for create folder in home.
 *
 * <p>IMMUTABLE - final fields only.
 */
public final class HomeCreateFolderInputListener implements DialogInputMore.InputConfirmListener {

    public final DocListV2Activity activity;
    public final DialogInputMore dialog;

    public HomeCreateFolderInputListener(DocListV2Activity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onInputsConfirmed(ArrayList inputStr) {
        String inputName = (String) inputStr.get(0);
        // The root is looked up before validation, so it is fetched even for rejected input.
        String listRoot = FileUtils.getListPath("");
        if (!TextUtils.isEmpty(inputName) && !TextUtils.isEmpty(inputName.trim())) {
            // The existence check and creation both use the trimmed name.
            if (FileUtils.isNameExists(listRoot, inputName.trim())) {
                Toast.makeText(activity, R.string.input_exists_new_folder, Toast.LENGTH_SHORT).show();
                return;
            }
            // The path is the root, a slash, then the trimmed name, matching the name isNameExists
            // was asked about.
            String folderPath = PathUtils.newBuilderWithTwo(listRoot, "/").append(inputName.trim()).toString();
            new File(folderPath).mkdirs();
            DocSyncManager.Holder.INSTANCE.addFolder(activity, folderPath, UserResultData.getToken());
            Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            // Here the dialog closes before the list reloads, the reverse of the card-bag folder
            // listener.
            dialog.dismiss();
            activity.reloadDocList();
            activity.reportEvent("click_home_create_folder");
        } else {
            Toast.makeText(activity, R.string.input_hint_new_folder, Toast.LENGTH_SHORT).show();
        }
    }
}
