/*
 * Opens a tapped message. It takes the MessageBean at the clicked position from the activity's
 * adapter and starts MessageDetailActivity with it as the item extra. It then posts a mark-as-read
 * request, built from the read API path plus the message id and sent with the activity token,
 * whose reply goes to MessageReadCallback.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import app.listener.ItemClickListener;
import app.document.HttpClient2;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MessageDetailActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MessageNotifyActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.MessageBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obmeren.publicklib.model.PubApi;

public final class MessageItemClickListener implements ItemClickListener {
    public final MessageNotifyActivity activity;

    public MessageItemClickListener(MessageNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Reads activity.adapter rather than the adapter argument, so positions are resolved
        // against the activity's list.
        MessageBean message = (MessageBean) activity.adapter.getItem(position);
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("item", message);
        activity.startActivity(intent);
        // The detail screen is started before the request, so it opens whatever the read request
        // returns.
        HttpClient2.postJsonWithToken(null, PubApi.API_SET_MESSAGE_READ + message.id, "", activity.token, new MessageReadCallback(activity, message));
    }
}
