/*
 * Confirmation callback for deleting a stored signature: confirming deletes the signature's path
 * and reloads the signature list.
 */
package app.ui;

import app.document.FileUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;

import com.obmeren.publicklib.dialog.DialogCheck;

/**
 * 签名删除监听器：确认删除后刷新签名列表。
 */
public final class SignDeleteListener implements DialogCheck.CheckResultListener {

    public final SignActivity activity;
    public final String path;

    public SignDeleteListener(SignActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void onCancle() {
        // 取消不做操作
    }

    @Override
    public final void onDone() {
        FileUtils.deletePath(path);
        // The list is refreshed after the delete so the removed signature no longer appears.
        activity.refreshSignList();
    }
}
