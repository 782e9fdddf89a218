/*
 * Handles the reply of an account request: it hides loading, ignores an empty body, logs the body
 * and parses it as JSON. Code 200 shows a fixed toast and finishes the activity; any other code
 * shows the server's message field.
 */
package app.ui;

import android.text.TextUtils;

import app.document.HttpClient2.ResponseCallback;
import app.document.ToastUtils;
import app.log.Logger;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AccountSettingsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnbindCallback implements ResponseCallback {
    public final AccountSettingsActivity activity;

    public UnbindCallback(AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String responseBody, Throwable error) {
        activity.hiddenLoading();
        // Loading is already hidden at this point, so an empty or null body ends with no toast at
        // all.
        if (TextUtils.isEmpty(responseBody)) {
            return;
        }
        Logger.logObject(responseBody);
        try {
            JSONObject json = new JSONObject(responseBody);
            // optInt gives 0 for a missing or non-numeric code, which takes the else branch;
            // optString then gives "" if message is absent.
            int code = json.optInt("code");
            if (code == 200) {
                ToastUtils.showToast(this.activity, "解绑成功");
                this.activity.finish();
            } else {
                String message = json.optString("message");
                ToastUtils.showToast(this.activity.mActivity, message);
            }
        } catch (JSONException e) {
            // Malformed JSON shows a failure toast instead of propagating.
            ToastUtils.showToast(this.activity.mActivity, "解绑失败");
        }
    }
}
