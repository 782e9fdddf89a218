/*
 * Checks an HTTP response about a device's membership and may offer to switch accounts. An empty
 * body is ignored. A non-200 status logs its message. A 200 body is parsed with Gson into
 * UserResultData. The switch dialog opens only when isVip equals 1 and the expiry time is later
 * than the current clock. In that case a UuidSwitchListener holding the raw response is attached.
 */
package app.ui;

import android.text.TextUtils;

import app.document.ApiRequests;
import app.document.HttpClient2;
import app.log.AppLog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BaseApiStatusBean;

import com.google.gson.Gson;
import com.obmeren.publicklib.dialog.DialogSwitchUUID;
import com.obmeren.publicklib.model.UserResultData;

public final class UuidVipCallback implements HttpClient2.ResponseCallback {
    public final MyActivity activity;

    public UuidVipCallback(MyActivity myActivity) {
        this.activity = myActivity;
    }

    @Override
    public final void onResponse(String str, Throwable th) {
        // Only the body text is checked. The Throwable argument is not read, so a failed request
        // with an empty body does nothing.
        if (!TextUtils.isEmpty(str)) {
            BaseApiStatusBean parseBaseStatus = ApiRequests.parseBaseStatus(str);
            if (parseBaseStatus.code == 200) {
                UserResultData userResultData = new Gson().fromJson(str, UserResultData.class);
                if (userResultData != null) {
                    // Any value other than 1 is logged as not a member and stops here.
                    if (userResultData.data.isVip != 1) {
                        AppLog.logObject("checkUuidVip uuid不是会员");
                    } else if (Long.parseLong(userResultData.data.expirationDateMillis) > System.currentTimeMillis()) {
                        AppLog.logObject("checkUuidVip uuid是会员,开始弹窗询问用户是否切换账号" + userResultData.data);
                        int i = MyActivity.zeroIndex;
                        MyActivity myActivity = this.activity;
                        myActivity.getClass();
                        // The dialog context is the activity itself when showBack is set, and its
                        // mActivity otherwise.
                        DialogSwitchUUID dialogSwitchUUID = new DialogSwitchUUID(myActivity.showBack ? myActivity : myActivity.mActivity);
                        dialogSwitchUUID.listener = new UuidSwitchListener(myActivity, str);
                        dialogSwitchUUID.show();
                    }
                }
            } else {
                AppLog.logObject(parseBaseStatus.message);
            }
        }
    }
}
