/*
 * When the user agrees in the AgreeDialog, calls the account screen's loginByWX. The constructor
 * fixes loginType at 1, so the check always passes.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

import com.login.AgreeDialog;

public final class WxLoginListener implements AgreeDialog.OnAgreeListener {
    private final MyActivity activity;
    private final int loginType;

    public WxLoginListener(MyActivity activity) {
        this.activity = activity;
        this.loginType = 1;
    }

    @Override
    public void onAgree() {
        if (loginType == 1) {
            activity.loginByWX();
        }
    }
}
