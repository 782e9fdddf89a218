/*
 * Adapts PickerCallback open, message, error and close events to an HttpClient2.WebSocketCallback,
 * logging each one. When an activity is given, messages reach the listener on its UI thread
 * through ResponseDispatchTask; otherwise they arrive on the calling thread.
 */
package app.document;

import android.app.Activity;

import app.log.AppLog;
import app.ui.Utils;

// Server-Sent Events (SSE) 事件监听器
public final class SseEventListener extends PhotoPickerBase.PickerCallback {

    public final HttpClient2.WebSocketCallback listener;
    public final Activity activity; // 用于 UI 线程回调

    /**
     * listener must be non-null for onOpen and onClosed, which call it without a check; activity
     * may be null.
     */
    public SseEventListener(HttpClient2.WebSocketCallback listener, Activity activity) {
        super(6);
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onOpen() {
        AppLog.logObject("SSE 连接已打开");
        listener.onOpen();
    }

    @Override
    public void onMessage(String data) {
        AppLog.logObject("收到 SSE 消息: " + data);
        if (listener != null) {
            if (activity != null) {
                activity.runOnUiThread(new ResponseDispatchTask(this, data));
            } else {
                listener.onResponse(data, null);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        StringBuilder sb = new StringBuilder("SSE 连接失败: ");
        AppLog.logError(Utils.appendThrowableMessage(t, sb));
        if (listener != null) {
            listener.onFailure(t.toString());
        }
    }

    @Override
    public void onClosed() {
        AppLog.logObject("SSE 连接已关闭");
        listener.onClosed();
    }
}
