/*
 * Runs an action and then opens a ConditionVariable in a finally block, so a thread blocked on it
 * is released even when the action throws; the exception still propagates.
 */
package app.pay;

import config.LaunchConfig.Task;

import android.os.ConditionVariable;

public final class ConditionRunnable implements Runnable {
    public final Runnable action;
    public final ConditionVariable done;

    public ConditionRunnable(Task action, ConditionVariable done) {
        this.action = action;
        this.done = done;
    }

    @Override
    public void run() {
        ConditionVariable cv = done;
        try {
            action.run();
        } finally {
            cv.open();
        }
    }
}
