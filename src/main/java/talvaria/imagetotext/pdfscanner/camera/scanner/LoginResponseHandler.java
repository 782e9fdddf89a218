/*
 * Callback for an automatic login request. A non-empty response is parsed for its status code. On
 * 200 the body is stored as the login result, the device id is bound, and the user id becomes the
 * crash-report user. Any other code only logs the server message. Empty or null responses and the
 * error argument are ignored.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.text.TextUtils;

import app.document.ApiRequests;
import app.document.HttpClient2;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.BaseApiStatusBean;

import com.me.maccount.UUIDUtil;
import com.obmeren.publicklib.model.UserResultData;

import app.log.Logger;

import app.config.CrashReportHelper;

public final class LoginResponseHandler implements HttpClient2.ResponseCallback {
    public final MainActivity activity;

    public LoginResponseHandler(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onResponse(String response, Throwable error) {
        if (!TextUtils.isEmpty(response)) {
            BaseApiStatusBean status = ApiRequests.parseBaseStatus(response);
            if (200 == status.code) {
                MainActivity activity = this.activity;
                UserResultData.handLoginResult(activity, response);

                UUIDUtil.getAndBindOid(activity);
                // The user id is turned into a string by concatenating it onto an empty string.
                CrashReportHelper.setReportUser(activity, "" + UserResultData.getUserId());
                Logger.logObject("自动登录成功 : isLogin() = " + UserResultData.isLogin() + ", isLoginByUUID = " + UserResultData.isLoginByUUID() + ",uid:" + UserResultData.getUserId());
            } else {
                Logger.logObject(status.message);
            }
        }
    }
}
