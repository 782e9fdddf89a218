/*
 * Wraps an activity so that finishing it can be handed over as a Runnable and run later.
 */
package app.pay;

import android.app.Activity;

public final class ActivityFinisher implements Runnable {
    public final Activity activity;

    public ActivityFinisher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
