/*
 * Runs initialization of an InterstitialAdHolder with a given context when executed, then records
 * the run with AdLoadTracker under this class's name.
 */
package adapter.gdt.callbacks;

import android.content.Context;

public final class AdInitRunnable implements Runnable {
    public final InterstitialAdHolder initializer;
    public final Context context;

    public AdInitRunnable(InterstitialAdHolder initializer, Context context) {
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public final void run() {
        InterstitialAdHolder initializer = this.initializer;
        Context context = this.context;
        initializer.init(context);
        // Tracking happens only after init returns, so if init throws, nothing is tracked.
        AdLoadTracker.track(context, AdInitRunnable.class.getName());
    }
}
