package agreement;

import android.text.TextUtils;

import app.document.HttpClient2;
import app.document.ToastUtils;
import app.log.Logger;

import com.login.LoginPhone;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;
import com.me.maccount.UUIDUtil;
import com.obmeren.publicklib.model.UserResultData;

import org.json.JSONObject;

/**
 * Reply to the phone login (with an SMS code, or without one in review builds). Code 200 stores the user and token, binds the device ids to the member and closes the
 * login screen; any other code shows the server's message and the screen stays.
 */
public final class VerifyLoginCallback implements HttpClient2.ResponseCallback {
    public final LoginPhone activity;

    public VerifyLoginCallback(LoginPhone activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, Throwable throwable) {
        activity.hiddenLoading();
        if (TextUtils.isEmpty(response)) {
            ToastUtils.showToast(R.string.net_error, activity);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code") == 200) {
                UserResultData.handLoginResult(activity, response);
                UUIDUtil.getAndBindOid(activity);
                PaySEventUtils.onEvent("VIP_loginActivity_phone_login_success");
                Logger.logObject("登录成功 : isLogin() = " + UserResultData.isLogin() + ", uid:" + UserResultData.getUserId());
                activity.finish();
                return;
            }
            String msg = json.optString("message");
            ToastUtils.showToast(activity, TextUtils.isEmpty(msg) ? activity.getString(R.string.load_error) : msg);
        } catch (Throwable e) {
            Logger.logError("phone login:" + e);
            ToastUtils.showToast(R.string.load_error, activity);
        }
    }
}
