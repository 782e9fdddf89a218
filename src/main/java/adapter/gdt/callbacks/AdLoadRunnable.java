/*
 * Defers an ad load until this task runs: run calls the adapter's loadAd with the stored slot
 * values and context, then records the run with AdLoadTracker under this class's name.
 */
package adapter.gdt.callbacks;

import android.content.Context;

import com.bytedance.msdk.adapter.gdt.base.config.MediationAdSlotValueSet;

public final class AdLoadRunnable implements Runnable {
    public final GdtMediationAdapter adapter;
    public final MediationAdSlotValueSet valueSet;
    public final Context context;

    public AdLoadRunnable(GdtMediationAdapter adapter, MediationAdSlotValueSet valueSet, Context context) {
        this.adapter = adapter;
        this.valueSet = valueSet;
        this.context = context;
    }

    @Override
    public final void run() {
        this.adapter.loadAd(this.valueSet, this.context);
        // Tracking follows loadAd, so it is skipped if loadAd throws.
        AdLoadTracker.track(this.context, AdLoadRunnable.class.getName());
    }
}
