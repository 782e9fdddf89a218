package app.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Callbacks waiting for a helper activity (install prompt, permission request) to finish, by the
 * key the activity was started with. The activity removes its entry when it ends.
 */
public final class PendingCallbacks {

    public interface Listener {
        void onFinish();

        void onResult(String result);
    }

    public static final Map<String, Listener> callbacks = new ConcurrentHashMap<>();

    private PendingCallbacks() {
    }

    public static void register(String key, Listener listener) {
        if (key != null && listener != null) {
            callbacks.put(key, listener);
        }
    }
}
