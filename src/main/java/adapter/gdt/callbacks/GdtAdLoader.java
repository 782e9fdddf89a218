package adapter.gdt.callbacks;

import android.content.Context;

import com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction;
import com.bytedance.msdk.adapter.gdt.base.config.MediationAdSlotValueSet;
import com.qq.e.ads.nativ.NativeUnifiedAD;

/**
 * Loads GDT self-rendered native ads for the mediation loader; NativeUnifiedAdListener turns the
 * answer into NativeAdWrappers or a failure.
 */
public final class GdtAdLoader {
    public final MediationAdLoaderBaseFunction customLoader;
    public MediationAdSlotValueSet loadConfig;
    public NativeUnifiedAD nativeAd;

    public GdtAdLoader(MediationAdLoaderBaseFunction customLoader) {
        this.customLoader = customLoader;
    }

    /** Requests slot.getAdCount() ads for the slot's position id. */
    public void init(Context context, MediationAdSlotValueSet slot) {
        this.loadConfig = slot;
        String posId = slot != null ? slot.getADNNetworkSlotId() : null;
        nativeAd = new NativeUnifiedAD(context, posId, new NativeUnifiedAdListener(context, this, slot));
        nativeAd.loadData(slot != null ? Math.max(1, slot.getAdCount()) : 1);
    }
}
