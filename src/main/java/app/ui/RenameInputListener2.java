/*
 * Handles the confirm of the document list's rename dialog, where the typed name becomes a sibling
 * path in the same parent folder. An empty name, or one owned by another entry, shows a hint and
 * keeps the dialog open. Otherwise the entry is renamed, a success toast is shown, the dialog
 * closes and the document list refreshes.
 */
package app.ui;

import android.widget.Toast;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 文档列表：重命名输入回调
 * 处理内容：校验新名称并重命名文件或文件夹
 */
public final class RenameInputListener2 implements DialogInputMore.InputConfirmListener {

    public final DocListV5Activity activity;
    public final String path;
    public final File file;
    public final DialogInputMore dialog;
    public RenameInputListener2(DocListV5Activity docListV5Activity, String targetPath, File targetPathFile, DialogInputMore inputDialog) {
        super();
        this.activity = docListV5Activity;
        this.path = targetPath;
        this.file = targetPathFile;
        this.dialog = inputDialog;
    }

    @Override
    public final void onInputsConfirmed(ArrayList inputList) {
        final String content = (String) inputList.get(0);
        final String parentPath = FileUtils.getParentPath(path);
        final String newPath = FileNameUtil.buildFilePath(parentPath, content);
        // Only the exact empty string counts as empty, so whitespace names reach the existence
        // check.
        final boolean isEmpty = content.equals("");
        final DocListV5Activity listActivity = this.activity;
        int msgText = R.string.input_hint_file_name;
        if (isEmpty) {
            msgText = file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name;
            Toast.makeText(listActivity, msgText, Toast.LENGTH_SHORT).show();
            return;
        }
        // The existence check is skipped when the new path equals the old one, so confirming an
        // unchanged name succeeds without a rename.
        if (FileUtils.isNameExists(parentPath, content) && !newPath.equals(path)) {
            msgText = file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists;
            Toast.makeText(listActivity, msgText, Toast.LENGTH_SHORT).show();
        }else {
            if (!newPath.equals(path)) {
                FileUtils.renameFile(path, newPath);
            }
            Toast.makeText(listActivity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            listActivity.refreshDocList();
        }

    }
}
