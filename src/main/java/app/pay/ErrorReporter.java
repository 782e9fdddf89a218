package app.pay;

import android.app.Activity;

import app.log.Logger;

import core.PayContext;

/**
 * Writes a failed step of a pay call to the log, with where it happened.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Activity activity, PayContext payContext, String step) {
        String where = activity != null ? activity.getClass().getSimpleName() : "application";
        Logger.logError("pay error: " + step + " (" + where + (payContext != null && payContext.fallback ? ", fallback" : "") + ")");
    }
}
