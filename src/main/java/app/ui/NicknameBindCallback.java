/*
 * Handles the server reply to a nickname bind. On code 200 it shows a success toast, stores the
 * new nickname in UserResultData and rebuilds the settings view; other codes or unparsable JSON
 * show a network error toast.
 */
package app.ui;

import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.AccountSettingsActivity;

import com.me.maccount.R;
import com.obmeren.publicklib.model.UserResultData;

import org.json.JSONException;
import org.json.JSONObject;

import app.document.HttpClient2;
import app.document.ToastUtils;
import app.log.AppLog;

    public final class NicknameBindCallback implements HttpClient2.ResponseCallback {

        public final AccountSettingsActivity activity;

        public final String nickname;

        public NicknameBindCallback(final AccountSettingsActivity activity, final String nickname) {
            this.activity = activity;
            this.nickname = nickname;
        }

        @Override
        public void onResponse(final String result, final Throwable throwable) {
            final AccountSettingsActivity accountActivity = activity;

            // Loading is hidden first, so an empty result, which triggers nothing else, still
            // clears the spinner; throwable is never read.
            accountActivity.hiddenLoading();
            if (!TextUtils.isEmpty(result)) {
                AppLog.logObject(result);
                try {
                    final JSONObject reply = new JSONObject(result);
                    if (reply.optInt("code") == 200) {

                        ToastUtils.showToast(R.string.alert_succ, accountActivity.mActivity);
                        // The nickname kept from construction is stored rather than a value from
                        // the reply, so the view shows what the user typed.
                        UserResultData.uploadUser(nickname, "");

                        accountActivity.initView();
                    } else {
                        ToastUtils.showErrorToast(com.yalantis.ucrop.R.string.net_error, accountActivity.mActivity);
                    }
                    accountActivity.hiddenLoading();
                } catch (final JSONException e) {
                    ToastUtils.showErrorToast(com.yalantis.ucrop.R.string.net_error, accountActivity.mActivity);
                }
            }
        }
    }
