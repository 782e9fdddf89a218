package app.obrafen.download;

import android.app.Activity;

import java.lang.ref.SoftReference;

/**
 * State of the compliance dialog shown before a market download: the activity that opened the
 * detail / privacy page, and whether (and with which timeout) the dialog was tried or skipped.
 */
public final class DialogController {

    public static final class Holder {
        public static final DialogController INSTANCE = new DialogController();
    }

    /** Host of the compliance dialog while its detail or privacy page is open. */
    public SoftReference<Activity> activityRef;

    public volatile boolean tryShown;
    public volatile long timeoutMillis;
    public volatile long decidedAt;

    /** The dialog will be shown; it may wait at most timeoutMillis for the market answer. */
    public void onTryShow(long timeoutMillis) {
        this.tryShown = true;
        this.timeoutMillis = timeoutMillis;
        this.decidedAt = System.currentTimeMillis();
    }

    /** The dialog is skipped; timeoutMillis is kept for the report. */
    public void onTrySkip(long timeoutMillis) {
        this.tryShown = false;
        this.timeoutMillis = timeoutMillis;
        this.decidedAt = System.currentTimeMillis();
    }

    /** The host activity, or null once it is gone. */
    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }
}
