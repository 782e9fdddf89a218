package app.download2;

import java.util.concurrent.ConcurrentHashMap;

import app.download.api.Callback;

/**
 * Routes the outcome of an install / permission dialog to the callback registered under the
 * dialog's key; each callback is called at most once.
 */
public final class DialogCallbackRouter {
    public final ConcurrentHashMap<String, Callback> callbacks = new ConcurrentHashMap<>();

    public void register(String key, Callback callback) {
        if (key != null && callback != null) {
            callbacks.put(key, callback);
        }
    }

    public void onFinish(String key) {
        Callback callback = key == null ? null : callbacks.remove(key);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void onResult(String key, String result) {
        Callback callback = key == null ? null : callbacks.remove(key);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    public void onCancel(String key) {
        Callback callback = key == null ? null : callbacks.remove(key);
        if (callback != null) {
            callback.onCancel();
        }
    }
}
