package stats;

import android.content.Context;
import android.content.SharedPreferences;

import core.PayContext;

import app.log.AppLog;

/**
 * Log of the pay flow's business events ("biz" with a code such as "ErrActNull2"), written to the
 * app log. Nothing is sent anywhere from here.
 */
public final class StatLogger {
    private StatLogger() {
    }

    public static void logInfo(PayContext context, String type, String code, String message) {
        AppLog.i("pay " + type + " " + code + (message == null || message.isEmpty() ? "" : ": " + message)
                + state(context));
    }

    public static void logError(PayContext context, String type, String code, Throwable throwable) {
        AppLog.logWithThrowable("pay " + type + " " + code + state(context), throwable);
    }

    private static String state(PayContext context) {
        return context == null ? "" : " (created=" + context.created + ", fallback=" + context.fallback + ")";
    }

    /**
     * Class used as the lock around sequence numbers.
     */
    public static final class Lock {
        private Lock() {
        }
    }

    /**
     * Sequence numbers kept in the preferences "stat_seq": each call of next returns the stored
     * value plus one and stores it, so the first call gives 1. Callers hold the Lock class.
     */
    public static final class SeqStore {
        public static final String PREFS_NAME = "stat_seq";

        private SeqStore() {
        }

        public static long next(Context context, String key) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            long value = prefs.getLong(key, 0L) + 1;
            prefs.edit().putLong(key, value).apply();
            return value;
        }
    }
}
