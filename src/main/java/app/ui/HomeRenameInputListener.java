/*
 * Validates the name typed in the home screen's rename dialog and renames the file or folder in
 * place, with the new path built in the same parent folder. An empty name, or a name taken by
 * another entry, shows a hint and leaves the dialog open. On success it renames, shows a toast,
 * dismisses the dialog and reloads the home list.
 */
package app.ui;

import android.widget.Toast;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 首页：重命名输入回调
 * 处理内容：校验新名称并重命名文件或文件夹，然后刷新列表
 */
public final class HomeRenameInputListener implements DialogInputMore.InputConfirmListener {

    public final HomeV2Activity activity;
    public final String path;
    public final File file;
    public final DialogInputMore dialog;
    public HomeRenameInputListener(HomeV2Activity homeV2Activity, String targetPath, File targetPathFile, DialogInputMore inputDialog) {
        super();
        this.activity = homeV2Activity;
        this.path = targetPath;
        this.file = targetPathFile;
        this.dialog = inputDialog;
    }

    @Override
    public final void onInputsConfirmed(ArrayList inputList) {
        final String content = (String) inputList.get(0);
        final String oldPath = this.path;
        final String parentPath = FileUtils.getParentPath(oldPath);
        final String newPath = FileNameUtil.buildFilePath(parentPath, content);
        // Only the exact empty string is rejected, so a name of spaces passes this check, unlike
        // in the new-folder input.
        final boolean isEmpty = content.equals("");
        final HomeV2Activity home = this.activity;
        if (isEmpty) {
            Toast.makeText(home, this.file.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // Keeping the same name is allowed: when the rebuilt path equals the old one, the
        // existence check is skipped and no rename runs, yet success is still reported.
        if (FileUtils.isNameExists(parentPath, content) && !newPath.equals(oldPath)) {
            Toast.makeText(home, this.file.isDirectory() ? R.string.input_exists_new_folder : R.string.image_new_file_exists, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!newPath.equals(oldPath)) {
            FileUtils.renameFile(oldPath, newPath);
        }
        Toast.makeText(home, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        this.dialog.dismiss();
        home.reloadDocList();
    }
}
