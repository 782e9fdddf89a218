/*
 * Confirming the dialog calls MyActivity.login, and cancelling does nothing.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

import com.obmeren.publicklib.dialog.DialogCheck;

public final class LoginDialogListener implements DialogCheck.CheckResultListener {
    public final MyActivity activity;

    public LoginDialogListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancle() {

    }

    @Override
    public final void onDone() {
        this.activity.login();
    }
}
