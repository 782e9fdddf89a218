/*
 * Handles the server reply to a bind-phone SMS code request. The loading indicator is hidden first
 * on every path, then the JSON code decides between a success toast that starts the countdown and
 * the server's error text.
 */
package agreement;

import android.text.TextUtils;

import app.document.HttpClient2;
import app.document.ToastUtils;
import app.log.Logger;

import com.login.LoginBindPhoneActivity;
import com.me.maccount.R;

import org.json.JSONObject;

/**
 * Reply to the SMS code request of the bind-phone screen: code 200 starts the 60 s countdown,
 * any other code shows the server's message.
 */
public final class SendCodeCallback implements HttpClient2.ResponseCallback {
    public final LoginBindPhoneActivity activity;

    public SendCodeCallback(LoginBindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, Throwable throwable) {
        activity.hiddenLoading();
        // An empty or null reply, such as after a network failure, shows the network-error toast;
        // throwable itself is not inspected.
        if (TextUtils.isEmpty(response)) {
            ToastUtils.showToast(R.string.net_error, activity);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code") == 200) {
                ToastUtils.showToast(R.string.login_code_get_suc, activity);
                activity.startCountdown();
                return;
            }
            String msg = json.optString("message");
            // A failure code with an empty message shows no toast, so only the hidden loading
            // indicator shows that the request ended.
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showToast(activity, msg);
            }
        } catch (Throwable e) {
            // Reached when the reply is not valid JSON, or when a toast or countdown call throws.
            Logger.logError("send code:" + e);
            ToastUtils.showToast(R.string.load_error, activity);
        }
    }
}
