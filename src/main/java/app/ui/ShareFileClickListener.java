/*
 * When a dialog button is clicked, shares the preview activity's excelPath as a one-element list.
 * Any Throwable raised while sharing is caught and shown as a toast instead of propagating.
 */
package app.ui;

import android.content.DialogInterface;

import app.document.ToastUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ExcelPreviewActivity;

import java.util.ArrayList;

public final class ShareFileClickListener implements DialogInterface.OnClickListener {

    public final ExcelPreviewActivity activity;
    public ShareFileClickListener(ExcelPreviewActivity excelPreviewActivity) {
        super();
        this.activity = excelPreviewActivity;
    }

    /**
     * The clicked button is not checked, so every button this listener is attached to triggers the
     * share.
     */
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        final ExcelPreviewActivity activity = this.activity;
        try {
            final ArrayList<String> list = new ArrayList<String>();
            list.add(activity.excelPath);
            activity.shareFile(list);
        } catch (Throwable t) {
            ToastUtils.showToast(activity.mActivity, "未检测到可打开该文件的App，您可以将文件分享到微信、QQ等平台使用电脑打开");
        }
    }
}
