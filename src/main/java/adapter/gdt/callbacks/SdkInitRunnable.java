/*
 * Runs the loader's init with the application context and slot values, then records the run with
 * AdLoadTracker under this class's name.
 */
package adapter.gdt.callbacks;

import android.content.Context;

import com.bytedance.msdk.adapter.gdt.base.config.MediationAdSlotValueSet;

public final class SdkInitRunnable implements Runnable {
    public final GdtAdLoader loader;
    public final Context context;
    public final MediationAdSlotValueSet slotValues;

    public SdkInitRunnable(Context context, GdtAdLoader loader, MediationAdSlotValueSet slotValues) {
        this.loader = loader;
        this.context = context;
        this.slotValues = slotValues;
    }

    @Override
    public final void run() {
        Context context = this.context;
        // Both init and tracking receive the application context, not the context passed in.
        Context applicationContext = context.getApplicationContext();
        loader.init(applicationContext, slotValues);
        String name = SdkInitRunnable.class.getName();
        // Tracking runs only if init returns normally.
        AdLoadTracker.track(context.getApplicationContext(), name);
    }
}
