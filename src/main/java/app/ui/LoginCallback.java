/*
 * Response callback for the account screen that, whatever the outcome, rebuilds the view with
 * initView and then hides loading; the error argument is not read.
 */
package app.ui;

import android.text.TextUtils;

import app.document.HttpClient2.ResponseCallback;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AccountSettingsActivity;

import com.obmeren.publicklib.model.UserModel;
import com.obmeren.publicklib.model.UserResultData;

public final class LoginCallback implements ResponseCallback {
    public final AccountSettingsActivity activity;

    public LoginCallback(AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String responseBody, Throwable error) {
        // TextUtils.isEmpty treats null and "" alike, so a request with no body goes straight to
        // the view refresh.
        if (!TextUtils.isEmpty(responseBody)) {
            UserResultData resultData = UserResultData.handLoginResult(responseBody);
            if (resultData.code == 200) {
                UserResultData userData = UserResultData.handLoginResult(responseBody);
                UserModel userModel = userData.data;
            }
        }
        // These two calls sit outside every branch, so the loading indicator is cleared on both
        // success and failure.
        AccountSettingsActivity loginActivity = this.activity;
        loginActivity.initView();
        loginActivity.hiddenLoading();
    }
}
