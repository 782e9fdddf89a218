/*
 * Fetches the user's subscription information with their token on a background thread. A reply
 * with status 200 is parsed by Gson into SubscriptionInfo, its data is stored on the activity, and
 * SubscriptionTask with argument 0 is posted to the UI thread to show it.
 */
package app.ui;

import android.text.TextUtils;

import app.log.Logger;
import app.document.HttpClient2;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SubscriptionManagementActivity;

import com.google.gson.Gson;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.SubscriptionInfo;
import com.obmeren.publicklib.model.UserResultData;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionFetchThread extends Thread {
    public final SubscriptionManagementActivity activity;

    public SubscriptionFetchThread(SubscriptionManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        try {
            String result = HttpClient2.getSyncWithToken(PubApi.API_GET_ALI_INFO, UserResultData.getToken());
            Logger.logObject("getSubscriptionList: " + result);
            boolean status = !TextUtils.isEmpty(result);

            if (status) {
                // org.json is used here only to check the status; the same text is then parsed
                // again by Gson.
                JSONObject resultObject = new JSONObject(result);

                if (resultObject.optInt("status") == 200) {
                    SubscriptionInfo subscriptionInfo = new Gson().fromJson(result, SubscriptionInfo.class);
                    // The list is assigned before the task is posted, so the UI task reads the new
                    // value.
                    activity.subscriptions = subscriptionInfo.data;
                    Logger.logObject("updateUI: " + activity.subscriptions.toString());
                    activity.runOnUiThread(new SubscriptionTask(activity, 0));
                }

            }
        } catch (JSONException e) {
            // Unparsable replies are logged only; subscriptions keeps its previous value and no UI
            // task runs.
            e.printStackTrace();
        }
    }
}
