package adapter.gdt.callbacks;

import android.content.Context;

/**
 * Runnable that triggers a preload on the adapter side and records the load.
 */
public final class SplashPreloadTask implements Runnable {

    public final LiteAdHolder host;
    public final Context context;
    public final int type;
    public final boolean flag;

    public SplashPreloadTask(LiteAdHolder host, Context context, int type, boolean flag) {
        this.host = host;
        this.context = context;
        this.type = type;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Preload runs before the record, so if preload throws, no load is recorded.
        host.preload(context, type, flag);
        AdLoadTracker.record(context, SplashPreloadTask.class.getName());
    }
}
