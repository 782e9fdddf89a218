/*
 * Receives a result string through the payment entrance activity's callback interface, stores it
 * on the task and wakes one thread waiting on the shared lock.
 */
package app.pay;

import stats.StatLogger;

import com.alipay.sdk.app.APayEntranceActivity;

public final class PayResultCallback implements APayEntranceActivity.a {
    public final PostJsonResponseRunnable task;
    public final Object lock;

    public PayResultCallback(PostJsonResponseRunnable task, Object lock) {
        this.task = task;
        this.lock = lock;
    }

    @Override
    public final void a(String result) {
        // Written before notify so that the woken thread finds the result in place.
        this.task.result = result;
        synchronized (this.lock) {
            try {
                this.lock.notify();
            } catch (Throwable e) {
                StatLogger.logError(this.task.payContext, "biz", "BSAResultEx", e);
            }
        }
    }
}
