/*
 * Checks whether the pay context was created. If not, it logs this and, when the launch config is
 * enabled, marks the context as fallback and completes the wait through the callback with the
 * current session id as result. With a null or already created context it does nothing.
 */
package app.pay;

import util.AdLog;

import stats.StatLogger;

import config.LaunchConfig;

import com.alipay.sdk.app.APayEntranceActivity;

public final class ResultDispatchTask implements Runnable {
    public final PostJsonResponseRunnable task;
    public final APayEntranceActivity.a callback;

    public ResultDispatchTask(PostJsonResponseRunnable task, PayResultCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (task.payContext != null && !task.payContext.created) {
            StatLogger.logInfo(task.payContext, "biz", "ErrActNotCreated", "");
            if (LaunchConfig.instance().enabled) {
                task.payContext.fallback = true;
                String fallbackResult = AdLog.sessionId();
                callback.a(fallbackResult);
            }
        }
    }
}
