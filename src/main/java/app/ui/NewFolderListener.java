package app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import app.document.FileUtils;
import cloud.dalvetec.DocSyncManager;
import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoveActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

/**
 * Creates a folder from the name typed in the new-folder dialog: inside the folder shown on the
 * move screen, or in the document root on the V4 home list. Empty or whitespace names and names
 * already taken keep the dialog open; on success the folder is handed to sync, the dialog closes
 * and the list reloads.
 */
public final class NewFolderListener implements DialogInputMore.InputConfirmListener {
    public final Activity activity;
    public final DialogInputMore dialog;

    public NewFolderListener(Activity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onInputsConfirmed(ArrayList<String> inputs) {
        String name = inputs.get(0);
        String parent = activity instanceof DocListMoveActivity
                ? ((DocListMoveActivity) activity).currentPath : FileUtils.getDocSavePath("");
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            Toast.makeText(activity, R.string.input_hint_new_folder, Toast.LENGTH_SHORT).show();
            return;
        }
        if (FileUtils.folderExists(parent, name.trim())) {
            Toast.makeText(activity, R.string.input_exists_new_folder, Toast.LENGTH_SHORT).show();
            return;
        }
        String path = parent + "/" + name.trim();
        new File(path).mkdirs();
        if (activity instanceof BaseActivity) {
            DocSyncManager.Holder.INSTANCE.addFolder((BaseActivity) activity, path, UserResultData.getToken());
        }
        Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        if (activity instanceof DocListMoveActivity) {
            ((DocListMoveActivity) activity).refreshList();
        } else if (activity instanceof DocListV4Activity) {
            ((DocListV4Activity) activity).reloadDocs();
        }
    }
}
