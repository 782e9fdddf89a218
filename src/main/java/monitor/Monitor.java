package monitor;

import android.util.Log;

/**
 * Collects failures of the download flow that should not happen (a missing handler, a broken
 * record). The default writes them to the log; the host may install a subclass that reports them.
 */
public class Monitor {
    public static final String TAG = "DownloadMonitor";

    private static volatile Monitor current = new Monitor();

    public static void install(Monitor monitor) {
        if (monitor != null) {
            current = monitor;
        }
    }

    public static void reportError(String message) {
        current.onError(message, null);
    }

    public void onError(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }
}
