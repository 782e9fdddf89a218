/*
 * Handles the result of the request this callback is registered for. It moves to the UI thread,
 * shows a success toast, logs the response, hides loading, calls confirmLogout, resets the
 * "policy_agree" flag to false and then ends the process. The throwable is never inspected, so the
 * same steps run for any outcome.
 */
package app.ui;

import app.document.HttpClient2;
import app.document.SpUtils;
import app.document.ToastUtils;

import app.log.Logger;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MyActivity;

import com.me.maccount.R;
import com.obmeren.publicklib.PubBaseApplication;

public final class LogoutResponseListener implements HttpClient2.ResponseCallback {
    public final MyActivity activity;

    public LogoutResponseListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(final String response, Throwable throwable) {
        final MyActivity activity = this.activity;
        // The toast and loading changes are posted with runOnUiThread rather than run on the
        // thread that called back.
        activity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                MyActivity myActivity = activity;
                // The toast context depends on showBack: the activity itself when it is true, and
                // its mActivity otherwise.
                ToastUtils.show(R.string.zhuxiao_report_success, !myActivity.showBack ? myActivity.mActivity : myActivity);
                Logger.logObject(response);
                activity.hiddenLoading();
                MyActivity.confirmLogout(activity, false);
                SpUtils.getInstance(PubBaseApplication.instance).commitBoolean("policy_agree", false);
                Logger.logObject("1policy_agree:" + SpUtils.getInstance(PubBaseApplication.instance).getBoolean("policy_agree", false));
                // System.exit ends the process, so the preference write above must finish before
                // this line to take effect.
                System.exit(0);
            }
        });
    }
}
