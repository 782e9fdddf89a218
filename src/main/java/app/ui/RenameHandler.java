/*
 * On any message, opens a rename dialog for the given path in the document list. The dialog has
 * one input prefilled with the current file name, with a folder or file-name hint chosen by
 * whether the path is a directory. Its confirm callback performs the actual rename. Edit mode is
 * left as soon as the dialog is shown.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;

import com.me.maccount.R;
import com.obmeren.publicklib.model.PubBaseMainActivity;

import java.io.File;

/**
 * 文档列表：重命名入口 Handler
 * 处理内容：弹出重命名输入框并回调更新文件/文件夹名称
 */
public final class RenameHandler extends Handler {

    public final DocListV5Activity activity;
    public final String path;
    public RenameHandler(DocListV5Activity docListV5Activity, String targetPath) {
        super();
        this.activity = docListV5Activity;
        this.path = targetPath;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        final DocListV5Activity listActivity = this.activity;
        final String path = this.path;
        final File targetPathFile = new File(path);
        // The dialog is built on the activity held statically by PubBaseMainActivity, not on the
        // list activity itself.
        final DialogInputMore dialogInputMore = new DialogInputMore(PubBaseMainActivity.activity);
        dialogInputMore.title = listActivity.getString(R.string.text_rename);
        dialogInputMore.addItem(listActivity.getString((targetPathFile.isDirectory() ? R.string.input_hint_new_folder : R.string.input_hint_file_name)), FileUtils.getFileName(path));
        dialogInputMore.callback = new RenameInputListener2(listActivity, path, targetPathFile, dialogInputMore);
        dialogInputMore.show();
        listActivity.setEditMode(false);
    }
}
