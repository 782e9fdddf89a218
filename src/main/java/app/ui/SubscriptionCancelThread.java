/*
 * Sends a subscription cancel request with the user's token on a background thread. Only when the
 * reply parses and has status 200 does it post SubscriptionTask with argument 1 to the UI thread.
 */
package app.ui;

import android.text.TextUtils;

import app.document.HttpClient2;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SubscriptionManagementActivity;

import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.UserResultData;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionCancelThread extends Thread {
    public final SubscriptionManagementActivity activity;

    public SubscriptionCancelThread(SubscriptionManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        try {
            String result = HttpClient2.getSyncWithToken(PubApi.API_ALI_CANCEL, UserResultData.getToken());
            boolean status = !TextUtils.isEmpty(result);

            // An empty or null reply, or any status other than 200, ends the thread with no UI
            // callback.
            if (status) {
                JSONObject resultObject = new JSONObject(result);
                if (resultObject.optInt("status") == 200) {
                    activity.runOnUiThread(new SubscriptionTask(activity, 1));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
