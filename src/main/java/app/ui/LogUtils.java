package app.ui;

import app.log.Logger;

/**
 * Logs a label followed by a value through Logger.
 */
public final class LogUtils {

    private LogUtils() {
    }

    /** For example, ("requestCode = ", 6) logs "requestCode = 6". */
    public static void logConcat(String label, int value) {
        Logger.logObject(new StringBuilder(String.valueOf(label)).append(value).toString());
    }
}
