/*
 * Hands the stored context, ad type and reporting flag to the holder's preload call when run, then
 * records the load under this class's name.
 */
package adapter.gdt.callbacks;

import android.content.Context;

/**
 * Runnable that triggers a preload on the adapter side and records the load.
 */
public final class SplashPreloadTask implements Runnable {

    public final LiteAdHolder host;
    public final Context context;
    public final int type;
    public final boolean reportResult;

    public SplashPreloadTask(LiteAdHolder host, Context context, int type, boolean reportResult) {
        this.host = host;
        this.context = context;
        this.type = type;
        this.reportResult = reportResult;
    }

    @Override
    public final void run() {
        host.preload(context, type, reportResult);
        // Runs only after preload returns, so a preload that throws is never recorded.
        AdLoadTracker.record(context, SplashPreloadTask.class.getName());
    }
}
