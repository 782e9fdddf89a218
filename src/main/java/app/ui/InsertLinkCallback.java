/*
 * Confirm callback of the link input dialog in the HTML editor: it takes the entered URL, embeds
 * it in a JavaScript call run by the rich editor, and closes the dialog.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.HtmlEditorActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.RichEditor;

import java.util.ArrayList;

/**
 * 插入链接对话框的确认回调：在编辑器中插入输入的链接并关闭对话框。
 */
public final class InsertLinkCallback implements DialogInputMore.InputConfirmListener {

    public final HtmlEditorActivity activity;
    public final DialogInputMore dialog;

    public InsertLinkCallback(HtmlEditorActivity activity, DialogInputMore dialog) {
        this.activity = activity;
        this.dialog   = dialog;
    }

    @Override
    public final void onConfirm(ArrayList result) {
        RichEditor editor = activity.richEditor;
        // Only the first input field is used, as the URL; the link text argument passed below is
        // empty.
        String url = (String) result.get(0);
        // 转义后再拼进 JS 字符串字面量
        String safeUrl = url.replace("\\", "\\\\").replace("'", "\\'");
        editor.exec("javascript:RE.prepareInsert();");
        editor.exec("javascript:RE.insertLink('" + safeUrl + "', '');");
        dialog.dismiss();
    }
}
