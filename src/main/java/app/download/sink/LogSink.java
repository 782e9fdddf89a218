package app.download.sink;

import android.util.Log;

/**
 * Where the download code reports exceptions it swallows. Implementations decide what to keep;
 * error and reportException both end in log.
 */
public abstract class LogSink {
    public static final String TAG = "DownloadLogSink";

    public abstract void log(Throwable throwable, String message);

    public void error(Exception e, String message) {
        log(e, message);
    }

    public void reportException(Exception e, String message) {
        Log.w(TAG, message, e);
        log(e, message);
    }
}
