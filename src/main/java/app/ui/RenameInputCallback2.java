/*
 * Renames a document or folder from the rename dialog's first input. An empty name, or a name
 * already taken in the same parent folder, shows a toast and leaves the dialog open. Otherwise the
 * sync manager is told about the rename, the file is renamed, a success toast appears, the dialog
 * closes and the document list reloads.
 */
package app.ui;

import android.widget.Toast;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import cloud.dalvetec.DocSyncManager;

import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

import java.io.File;
import java.util.ArrayList;

public final class RenameInputCallback2 implements DialogInputMore.InputConfirmListener {
    public final DocListActivity activity;
    public final String oldPath;
    public final File oldFile;
    public final DialogInputMore dialog;

    public RenameInputCallback2(DocListActivity targetActivity, String oldPath, File oldFile, DialogInputMore dialog) {
        this.activity = targetActivity;
        this.oldPath = oldPath;
        this.oldFile = oldFile;
        this.dialog = dialog;
    }

    @Override
    public final void onInputsConfirmed(ArrayList fields) {
        String newName = (String) fields.get(0);
        String parentPath = FileUtils.getParentPath(oldPath);
        String newPath = FileNameUtil.buildPath(parentPath, newName);
        if(newName.equals("")){
            // The hint text is chosen by whether the old item is a folder or a file.
            Toast.makeText(activity,
                    oldFile.isDirectory()?R.string.input_hint_new_folder:R.string.input_hint_file_name,
                    Toast.LENGTH_SHORT).show();
        }else if(FileUtils.nameExists(parentPath,newName) && ! newPath.equals(oldPath)){
            Toast.makeText(activity,
                    oldFile.isDirectory()?R.string.input_exists_new_folder:R.string.image_new_file_exists,
                    Toast.LENGTH_SHORT).show();
        }else{
            if (!newPath.equals(oldPath)){
                // The sync manager receives the rename, with the current user token, before the
                // local file is renamed.
                DocSyncManager.Holder.INSTANCE.
                        renameDoc(oldPath,newPath, UserResultData.getToken());
                FileUtils.renameFile(oldPath,newPath);
            }
            Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            activity.loadDocList();
        }
    }
}
