package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that passes its messages to a listener it holds weakly, so a pending message does not
 * keep the listener alive; messages for a collected listener are dropped.
 */
public class WeakHandler extends Handler {

    public interface MessageListener {
        void onMessage(Message msg);
    }

    private final WeakReference<MessageListener> listenerRef;

    public WeakHandler(Looper looper, MessageListener listener) {
        super(looper);
        this.listenerRef = new WeakReference<>(listener);
    }

    public WeakHandler(MessageListener listener) {
        this(Looper.getMainLooper(), listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if (listener != null && msg != null) {
            listener.onMessage(msg);
        }
    }
}
