package agreement;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.document.HttpClient2;
import app.document.ToastUtils;
import app.log.Logger;

import com.login.LoginBindPhoneActivity;
import com.me.maccount.PayBaseActivity;
import com.me.maccount.PaySEventUtils;
import com.me.maccount.R;

import org.json.JSONObject;

/**
 * Reply to binding a phone number with its SMS code. On code 200 the screen closes with
 * RESULT_OK and the number under "phoneNum", so the account screen that opened it logs in by
 * that number; any other code shows the server's message and the screen stays.
 */
public final class BindPhoneCallback implements HttpClient2.ResponseCallback {
    public final Activity activity;
    public final String phone;

    public BindPhoneCallback(Activity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onResponse(String response, Throwable throwable) {
        if (activity instanceof PayBaseActivity) {
            ((PayBaseActivity) activity).hiddenLoading();
        }
        if (TextUtils.isEmpty(response)) {
            ToastUtils.showToast(R.string.net_error, activity);
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code") == 200) {
                PaySEventUtils.onEvent("VIP_bindPhone_success");
                LoginBindPhoneActivity.pendingWxAuth = false;
                Intent data = new Intent();
                data.putExtra("phoneNum", phone);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                return;
            }
            String msg = json.optString("message");
            ToastUtils.showToast(activity, TextUtils.isEmpty(msg) ? activity.getString(R.string.load_error) : msg);
        } catch (Throwable e) {
            Logger.logError("bind phone:" + e);
            ToastUtils.showToast(R.string.load_error, activity);
        }
    }
}
