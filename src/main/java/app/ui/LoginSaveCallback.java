/*
 * Logs the response body and hides loading. A non-empty body is passed to
 * UserResultData.handLoginResult together with the activity; an empty one shows the net_error
 * toast. initView runs in both cases.
 */
package app.ui;

import android.text.TextUtils;

import app.document.HttpClient2.ResponseCallback;
import app.document.ToastUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AccountSettingsActivity;

import com.obmeren.publicklib.model.UserResultData;
import com.yalantis.ucrop.R;

public final class LoginSaveCallback implements ResponseCallback {
    public final AccountSettingsActivity activity;

    public LoginSaveCallback(AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String responseBody, Throwable error) {
        Utils.logConcat("saveUserToCache: ", responseBody);
        // Loading is hidden before the body is handled, so it is cleared even when handLoginResult
        // throws.
        activity.hiddenLoading();
        if (!TextUtils.isEmpty(responseBody)) {
            UserResultData.handLoginResult(activity, responseBody);
        } else {
            ToastUtils.showToastRes(R.string.net_error, activity.mActivity);
        }
        // This runs after handLoginResult, so the rebuilt view follows the handled result.
        activity.initView();
    }
}
