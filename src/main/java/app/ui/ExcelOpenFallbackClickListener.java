/*
 * Dialog button action that always hands excelPath to SpUtils.openDocumentWithLog as type "XLS",
 * with no channel check.
 */
package app.ui;

import android.content.DialogInterface;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExcelPreviewActivity;

import com.me.maccount.R;

import app.document.SpUtils;
import app.document.ToastUtils;
import app.log.Logger;

public final class ExcelOpenFallbackClickListener implements DialogInterface.OnClickListener {
    public final ExcelPreviewActivity activity;

    public ExcelOpenFallbackClickListener(ExcelPreviewActivity excelPreviewActivity) {
        activity = excelPreviewActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ExcelPreviewActivity excelPreviewActivity = activity;

        try {
            SpUtils.openDocumentWithLog(excelPreviewActivity.mActivity, excelPreviewActivity.excelPath, "XLS");
            // Logged only when the open call did not throw.
            Logger.logObject("type:XLS");

        } catch (Throwable th) {
            // Any Throwable shows the file_not_open_msg resource string rather than a hard-coded
            // text.
            ToastUtils.showToastRes(R.string.file_not_open_msg, excelPreviewActivity.mActivity);
        }
    }
}
