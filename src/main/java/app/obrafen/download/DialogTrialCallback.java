/*
 * Turns a boolean decision into a DialogController call: a true value records a dialog show with a
 * chosen timeout and logs an analytics event, while a false one records a skip.
 */
package app.obrafen.download;

import ad.download.cache.NativeModelCache;

import app.util.ValueAction;

import app.analytics.Analytics;

// Records whether the trial dialog was shown; on show, logs "lp_app_dialog_try_show".
public final class DialogTrialCallback implements ValueAction.Action {
    public final DialogController settings;
    public final long tryTimeout;
    public final long fallbackTimeout;

    public DialogTrialCallback(long tryTimeout, long fallbackTimeout) {
        this.settings = DialogController.Holder.INSTANCE;
        this.tryTimeout = tryTimeout;
        this.fallbackTimeout = fallbackTimeout;
    }

    @Override
    public Object apply(Object value) {
        if (((Boolean) value).booleanValue()) {
            // Use tryTimeout when it is positive and fallbackTimeout otherwise; for example,
            // tryTimeout 0 and fallbackTimeout 3000 pass 3000 to onTryShow.
            long timeout = tryTimeout;
            if (timeout <= 0) {
                timeout = fallbackTimeout;
            }
            settings.onTryShow(timeout);
            Analytics.reportEvent(null, "lp_app_dialog_try_show", null, NativeModelCache.Holder.INSTANCE.createWrapper(fallbackTimeout));
        } else {
            settings.onTrySkip(fallbackTimeout);
        }
        // Always null, so callers get no result from this step.
        return null;
    }
}
