package adapter.gdt.callbacks;

import android.content.Context;
import android.util.SparseArray;

import com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction;
import com.bytedance.msdk.adapter.gdt.base.config.MediationAdSlotValueSet;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.pi.LADI;

import java.util.function.Function;

/**
 * One loaded GDT native ad bound to the mediation bridge made for it: readiness and request id
 * are read from ad, exposure and click events go to the bridge (see LadiAdHolder).
 */
public final class NativeAdWrapper {
    public final Context context;
    public final LADI ad;
    public final MediationAdLoaderBaseFunction loader;
    public final Function<SparseArray<Object>, Object> bridge;
    public final VideoOption videoOption;
    public final MediationAdSlotValueSet loadConfig;
    public final LadiAdHolder events;

    public NativeAdWrapper(Context context, NativeUnifiedADData data, MediationAdLoaderBaseFunction loader,
                           Function<SparseArray<Object>, Object> bridge, VideoOption videoOption,
                           MediationAdSlotValueSet loadConfig) {
        this.context = context;
        this.ad = data;
        this.loader = loader;
        this.bridge = bridge;
        this.videoOption = videoOption;
        this.loadConfig = loadConfig;
        this.events = new LadiAdHolder(data, bridge);
    }
}
