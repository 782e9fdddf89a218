/*
 * Confirmation callback for a check dialog shown from the PDF reader: confirming opens the export
 * list screen.
 */
package app.ui;

import android.content.Intent;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExportListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PDFReaderActivity;

import com.obmeren.publicklib.dialog.DialogCheck;

/**
 * 对话框监听器：用户点击"完成"后跳转到导出列表。
 */
public final class ExportDialogListener implements DialogCheck.CheckResultListener {

    public final PDFReaderActivity activity;

    public ExportDialogListener(PDFReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancle() {
        // 取消不做操作
    }

    @Override
    public final void onDone() {
        // The reader is not finished, so it stays on the back stack under the export list.
        activity.startActivity(new Intent(activity, ExportListActivity.class));
    }
}
