/*
 * Handles the server reply to an automatic login started from the guide screen. A non-empty reply
 * is parsed for its status. On code 200 the full reply string goes to the user-result store, the
 * device id is bound, and the resulting login state is logged. Any other code only logs the server
 * message.
 */
package app.ui;

import android.text.TextUtils;

import app.document.ApiRequests;
import app.document.HttpClient2;
import app.log.AppLog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.GuideActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BaseApiStatusBean;

import com.me.maccount.UUIDUtil;
import com.obmeren.publicklib.model.UserResultData;

public final class AutoLoginCallback implements HttpClient2.ResponseCallback {

    public final GuideActivity activity;
    public AutoLoginCallback(GuideActivity guideActivity) {
        super();
        this.activity = guideActivity;
    }

    @Override
    public final void onResponse(String response, Throwable throwable) {
        // An empty or null reply is ignored, and the throwable argument is never inspected.
        if (!TextUtils.isEmpty(response)) {
            BaseApiStatusBean status = ApiRequests.parseBaseStatus(response);
            if (status.code == 200) {
                UserResultData.handLoginResult(this.activity, response);
                UUIDUtil.getAndBindOid(this.activity);
                AppLog.logObject("启动自动登录 : isLogin() = " + UserResultData.isLogin() + ", isLoginByUUID = " + UserResultData.isLoginByUUID() + ",uid:" + UserResultData.getUserId());
            } else {
                AppLog.logObject( status.message);
            }

        }
    }
}
