/*
 * Creates a folder directly under the documents root from the name typed in the home screen's
 * input dialog, then reloads the home list. Empty or whitespace-only names show a hint, and a
 * trimmed name that already exists shows an exists message. In both of those cases the dialog
 * stays open.
 */
package app.ui;

import android.text.TextUtils;
import android.widget.Toast;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HomeV2Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 首页：新建文件夹输入回调
 * 处理内容：校验输入的文件夹名称，创建文件夹并刷新列表
 */
public final class NewFolderInputListener implements DialogInputMore.InputConfirmListener {

    public final HomeV2Activity activity;
    public final DialogInputMore dialog;
    public NewFolderInputListener(HomeV2Activity homeV2Activity, DialogInputMore inputDialog) {
        super();
        this.activity = homeV2Activity;
        this.dialog = inputDialog;
    }

    @Override
    public final void onInputsConfirmed(ArrayList list) {
        String name = (String)(list.get(0));
        String folderPath = FileUtils.getDocPath("");
        boolean isBlank = true;
        boolean invalid;
        // The nested checks set invalid for null, empty and all-whitespace input. isBlank is
        // always true, so only a name with visible characters gets through.
        if (!TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(name.trim())) {
                invalid = false;
            } else {
                invalid = isBlank;
            }
        } else {
            invalid = isBlank;
        }
        final HomeV2Activity activity = this.activity;
        if (invalid) {
            Toast.makeText(activity, R.string.input_hint_new_folder, Toast.LENGTH_SHORT).show();
            return;
        }
        if (FileUtils.isNameExists(folderPath, name.trim())) {
            Toast.makeText(activity, R.string.input_exists_new_folder, Toast.LENGTH_SHORT).show();
        }else {
        // The trimmed name is used for both the existence check and the path, so "  Notes "
        // becomes the folder "Notes".
        File file = new File(Utils.newBuilderWithTwo(folderPath, "/").append(name.trim()).toString());
        file.mkdirs();
        Toast.makeText(activity, R.string.alert_succ, Toast.LENGTH_SHORT).show();
        this.dialog.dismiss();
        activity.reloadDocList();
        }
    }
}
