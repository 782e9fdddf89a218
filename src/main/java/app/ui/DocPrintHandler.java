/*
 * On any message, prints the paths held in the list activity's pathList and then leaves edit mode;
 * the message content is unused.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV5Activity;

/**
 * 文档列表：打印选中 Handler
 * 处理内容：打印当前已选文件列表，并退出编辑模式
 */
public final class DocPrintHandler extends Handler {

    public final DocListV5Activity activity;
    public DocPrintHandler(DocListV5Activity documentListV5Activity) {
        super();
        this.activity = documentListV5Activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        // Uses pathList as it was last assigned on the activity.
        this.activity.printDoc(this.activity.pathList);
        this.activity.setEditMode(false);
    }
}
