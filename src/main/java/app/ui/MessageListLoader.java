/*
 * Fetches the message list on a background thread with a blocking GET that carries the activity
 * token, then parses the reply on the UI thread. Items with status 1 go to the activity's
 * notifications list and all others to messages. The adapter then shows messages when pageNumber
 * is 0, otherwise notifications.
 */
package app.ui;

import android.text.TextUtils;

import app.document.HttpClient2;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MessageNotifyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.MessageBean;

import com.obmeren.publicklib.model.PubApi;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageListLoader extends Thread {
    public final MessageNotifyActivity activity;

    public MessageListLoader(MessageNotifyActivity act) {
        activity = act;
    }

    @Override
    public final void run() {
        super.run();
        // A synchronous network call, which is why it runs in this thread instead of on the UI
        // thread.
        final String response = HttpClient2.getSyncWithToken(PubApi.API_GET_MESSAGE_LIST, activity.token);
        System.out.println("message111:" + response);
        // Parsing and list updates are posted to the UI thread because they change the adapter and
        // its backing lists.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // An empty response, a status other than 200, or malformed JSON leaves both lists
                // and the adapter untouched.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject reply = new JSONObject(response);
                        if (reply.optInt("status") != 200) {
                            return;
                        }
                        List<MessageBean> list = MessageBean.getList(reply.getString("data"));
                        System.out.println("message222:" + list.size());
                        // Items are appended to whatever the lists already hold; they are never
                        // cleared here.
                        for (MessageBean msg : list) {
                            if (msg.status == 1) {
                                activity.notifications.add(msg);
                            } else {
                                activity.messages.add(msg);
                            }
                        }
                        // For example, pageNumber 0 shows messages, and 1 or any other value shows
                        // notifications.
                        activity.adapter.setNewInstance(activity.pageNumber == 0 ? activity.messages : activity.notifications);
                    } catch (JSONException e) {
                        System.out.println("message333:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
