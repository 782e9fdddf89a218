/*
 * Handles the server reply to marking one message as read. When the JSON reply has status 200, the
 * message is flagged read on the main thread, moved from the activity's message list to its
 * notification list, and the adapter is refreshed. An empty, unparsable or non-200 reply changes
 * nothing.
 */
package app.ui;

import android.text.TextUtils;

import app.document.HttpClient2;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MessageNotifyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.MessageBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageReadCallback implements HttpClient2.ResponseCallback {
    public final MessageBean bean;
    public final MessageNotifyActivity activity;

    public MessageReadCallback(MessageNotifyActivity activity, MessageBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onResponse(String result, Throwable error) {
        System.out.println("setRead333:" + result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.optInt("status") == 200) {
                    System.out.println("setRead222:" + object.optJSONObject("data"));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The status check limits the move to once: a bean already at 1 is not
                            // added to notifications a second time or removed again.
                            if (bean.status == 0) {
                                bean.status = 1;
                                activity.notifications.add(bean);
                                activity.messages.remove(bean);
                                activity.adapter.notifyDataSetChanged();
                            }

                        }
                    });


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }
}
