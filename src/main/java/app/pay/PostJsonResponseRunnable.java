package app.pay;

import android.app.Activity;

import core.PayContext;

/**
 * The state of one launch of the pay screen: the activity that started it (null when started
 * from the application), its pay context, and the result text, which stays null until the pay
 * screen or a failure sets it and wakes the waiting thread.
 */
public final class PostJsonResponseRunnable {
    public final Activity activity;
    public final PayContext payContext;
    public volatile String result;

    public PostJsonResponseRunnable(Activity activity, PayContext payContext) {
        this.activity = activity;
        this.payContext = payContext;
    }
}
