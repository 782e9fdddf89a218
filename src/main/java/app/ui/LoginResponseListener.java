/*
 * Processes the reply of a login-state request for the account screen. A 200 result that carries
 * user data refreshes the user view. Any other code logs the user out and, if the server sent a
 * message, shows it in a dialog that offers to log in again.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;

import app.document.HttpClient2;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

import com.obmeren.publicklib.dialog.DialogCheck;
import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

public final class LoginResponseListener implements HttpClient2.ResponseCallback {
    private final MyActivity activity;

    public LoginResponseListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, Throwable throwable) {
        // An empty response is ignored and the login state stays as it is. The throwable argument
        // is never read.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        UserResultData userResultData = UserResultData.handLoginResult(response);
        MyActivity act = activity;
        if (userResultData.code == 200) {
            // Only the data field of this parse decides the refresh, so a 200 with no data changes
            // nothing.
            UserResultData result = UserResultData.handLoginResult(response);
            if (result.data != null) {
                act.refreshUserView();
            }
        } else {
            MyActivity.confirmLogout(act, true);
            if (!TextUtils.isEmpty(userResultData.message)) {
                String msg = userResultData.message;
                Context ctx;
                // The dialog's context depends on showBack: the activity itself when it is true,
                // otherwise its mActivity field.
                if (act.showBack) {
                    ctx = act;
                } else {
                    ctx = act.mActivity;
                }
                DialogCheck dialogCheck = new DialogCheck(ctx);
                dialogCheck.setTitleText(act.getString(R.string.tips));
                dialogCheck.setContentText(msg);
                dialogCheck.setOkText(act.getString(com.me.maccount.R.string.relogin));
                // Confirming the dialog is handled by a LoginDialogListener bound to the same
                // activity.
                dialogCheck.listener = new LoginDialogListener(act);
                dialogCheck.show();
            }
        }
    }
}
