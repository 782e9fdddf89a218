/*
 * Hands the preview's excelPath to SpUtils with type "XLS" when the dialog button is pressed. The
 * value of AppConfig.secondaryChannel picks between openDocument and openDocumentWithLog.
 */
package app.ui;

import android.content.DialogInterface;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExcelPreviewActivity;

import app.channel2.AppConfig;
import app.document.SpUtils;
import app.document.ToastUtils;
import app.log.Logger;

public final class ExcelOpenClickListener implements DialogInterface.OnClickListener {
    public final ExcelPreviewActivity activity;

    public ExcelOpenClickListener(ExcelPreviewActivity excelPreviewActivity) {
        activity = excelPreviewActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ExcelPreviewActivity excelPreviewActivity = activity;

        try {
            // Only this substring test picks between the two openers; the button index which is
            // never read.
            if (AppConfig.secondaryChannel.contains("huawei")) {
                SpUtils.openDocument(excelPreviewActivity.mActivity, excelPreviewActivity.excelPath, "XLS");
            } else {
                SpUtils.openDocumentWithLog(excelPreviewActivity.mActivity, excelPreviewActivity.excelPath, "XLS");
            }
            // Reached only when the open call returns without throwing.
            Logger.logObject("type:XLS");

        } catch (Throwable throwable) {
            // Any Throwable, not only a missing app to open the file, leads to this fixed-text
            // toast.
            ToastUtils.showToast(excelPreviewActivity.mActivity, "未检测到可打开该文件的App，您可以将文件分享到微信、QQ等平台使用电脑打开");
        }
    }
}
