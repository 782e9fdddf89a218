/*
 * Forwards each non-null message to a callback held only through a weak reference, so the handler
 * does not keep the callback alive; once the callback is collected, messages are dropped.
 */
package app.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class MessageHandler extends Handler {

    public interface MessageCallback {
        void onMessage(Message message);
    }

    public final WeakReference<MessageCallback> callbackRef;

    public MessageHandler(MessageCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public final void handleMessage(Message msg) {
        MessageCallback callback = callbackRef.get();
        if (callback != null && msg != null) {
            callback.onMessage(msg);
        }
    }
}
