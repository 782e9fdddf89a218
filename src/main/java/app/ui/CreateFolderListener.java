/*
 * Handles confirmation of the new-folder dialog: the first input is trimmed and rejected with a
 * toast if blank or already present in the current directory; otherwise the folder is created on
 * disk, registered with DocSyncManager and shown by refreshing the list.
 */
package app.ui;

import android.text.TextUtils;
import android.widget.Toast;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import cloud.dalvetec.DocSyncManager;

import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;

public final class CreateFolderListener implements DialogInputMore.InputConfirmListener {

    public final DocListMoreActivity activity;
    public final DialogInputMore dialog;

    public CreateFolderListener(DocListMoreActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onInputsConfirmed(ArrayList<String> inputs){
        String inputed = inputs.get(0);
        // Both checks are needed because an input of only spaces passes the first one but is empty
        // after trimming, e.g. "  " becomes "".
        if (TextUtils.isEmpty(inputed) || TextUtils.isEmpty(inputed.trim())){
            Toast.makeText(this.activity, R.string.input_hint_new_folder, Toast.LENGTH_SHORT).show();
        }else if (FileUtils.folderExists(this.activity.currentDir, inputed.trim())){
            Toast.makeText(this.activity, R.string.input_exists_new_folder, Toast.LENGTH_SHORT).show();
        }else{
            DocListMoreActivity more = this.activity;
            String path = more.currentDir + "/" + inputed.trim();
            // mkdirs also creates any missing parent directories.
            new File(path).mkdirs();

            DocSyncManager.Holder.INSTANCE.addFolder(more, path, UserResultData.getToken());
            Toast.makeText(more, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            more.refreshList();
            // The dialog stays open after either error above so the name can be corrected; it is
            // dismissed only here.
            this.dialog.dismiss();

            more.reportEvent("click_home_create_folder");
        }
    }
}
