package app.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Short-named logging front end of the app. Every method goes through the same LogManager as
 * Logger, so the listeners added to Logger.manager receive these messages too. Messages are
 * passed as they are (no format arguments), so a '%' in a message is printed literally.
 */
public final class AppLog {
    /**
     * The manager shared with Logger.
     */
    public static final @NonNull LogManager manager = app.log.Logger.manager;

    private AppLog() {
    }

    // debug
    public static void d(final @Nullable String message) {
        manager.log(Log.DEBUG, null, message, null);
    }

    public static void log(final @Nullable String message) {
        manager.log(Log.DEBUG, null, message, null);
    }

    /**
     * Logs message under the given tag, for example logDebug("openDoc", path).
     */
    public static void logDebug(final @Nullable String tag, final @Nullable String message) {
        manager.log(Log.DEBUG, tag, message, null);
    }

    /**
     * Renders arrays element by element and null as "null", like Logger.logObject.
     */
    public static void logObject(final @Nullable Object object) {
        app.log.Logger.logObject(object);
    }

    // info
    public static void i(final @Nullable String message) {
        manager.log(Log.INFO, null, message, null);
    }

    // warning
    public static void w(final @Nullable String message) {
        manager.log(Log.WARN, null, message, null);
    }

    // error
    public static void e(final @Nullable String message) {
        manager.log(Log.ERROR, null, message, null);
    }

    public static void logError(final @Nullable String message) {
        manager.log(Log.ERROR, null, message, null);
    }

    /**
     * The stack trace of throwable is appended to the message.
     */
    public static void logWithThrowable(final @Nullable String message, final @Nullable Throwable throwable) {
        manager.log(Log.ERROR, null, message, throwable);
    }

    /**
     * The same calls under the Logger name, for code that writes AppLog.Logger.logObject(...).
     */
    public static final class Logger {
        private Logger() {
        }

        public static void logObject(final @Nullable Object object) {
            app.log.Logger.logObject(object);
        }

        public static void logError(final @Nullable String message) {
            manager.log(Log.ERROR, null, message, null);
        }

        public static void logErrorWithThrowable(final @Nullable String message, final @Nullable Throwable throwable) {
            manager.log(Log.ERROR, null, message, throwable);
        }
    }
}
