package app.monitor;

import android.util.Log;

import monitor.Monitor;

/** Reports an exception the download flow caught; important ones also go to Monitor. */
public final class ErrorMonitor {
    public static final String TAG = "ErrorMonitor";

    private ErrorMonitor() {
    }

    public static void report(Throwable throwable, boolean important, String where) {
        Log.w(TAG, where, throwable);
        if (important) {
            Monitor.reportError(where + ": " + throwable);
        }
    }
}
