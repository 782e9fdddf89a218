package adapter.gdt.callbacks;

import android.content.Context;

/**
 * Runnable that initializes the SDK with the application context and records the load.
 */
public final class AppContextInitTask implements Runnable {

    public final AdSdkInitializer host;
    public final Context context;

    public AppContextInitTask(AdSdkInitializer host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public final void run() {
        // Init receives the application context. The record still uses the context as passed in.
        Context appContext = context.getApplicationContext();
        host.init(appContext);
        AdLoadTracker.record(context, AppContextInitTask.class.getName());
    }
}
