/*
 * Starts an intent on behalf of a pending payment task, using the task's activity when it has one
 * and the application context otherwise. On any failure it stores "scheme_failed" as the task
 * result and wakes a thread waiting on the shared lock, so that thread can go on.
 */
package app.pay;

import stats.StatLogger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ActivityLaunchTask implements Runnable {
    public final PostJsonResponseRunnable task;
    public final Intent intent;
    /**
     * notify wakes only a thread waiting on this same object and needs its monitor, hence the
     * synchronized block below.
     */
    public final Object lock;

    public ActivityLaunchTask(PostJsonResponseRunnable task, Intent intent, Object lock) {
        this.task = task;
        this.intent = intent;
        this.lock = lock;
    }

    @Override
    public void run() {
        try {
            Activity activity = task.activity;
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                StatLogger.logInfo(task.payContext, "biz", "ErrActNull2", "");
                Context appCtx = task.payContext.appContext;
                // With neither an activity nor an application context, nothing is started and
                // nothing wakes the waiter.
                if (appCtx != null) {
                    appCtx.startActivity(intent);
                }
            }
        } catch (Throwable e) {
            StatLogger.logError(task.payContext, "biz", "ErrActEx2", e);
            ErrorReporter.report(task.activity, task.payContext, "startActivityEx");
            synchronized (lock) {
                try {
                    task.result = "scheme_failed";
                    lock.notify();
                } catch (Throwable e2) {
                    StatLogger.logError(task.payContext, "biz", "BSAResultEx", e2);
                }
            }
        }
    }
}
