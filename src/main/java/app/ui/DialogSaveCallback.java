/*
 * Acts on a check dialog's result: confirming passes the stored path to FileUtils.handleFile, and
 * cancelling does nothing.
 */
package app.ui;

import app.document.FileUtils;

import com.obmeren.publicklib.dialog.DialogCheck;

public final class DialogSaveCallback implements DialogCheck.CheckResultListener {
    private final String path;

    public DialogSaveCallback(String path) {
        this.path = path;
    }

    @Override
    public void onCancle() {

    }

    @Override
    public void onDone() {
        FileUtils.handleFile(path);
    }
}
