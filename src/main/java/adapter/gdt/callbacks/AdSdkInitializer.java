package adapter.gdt.callbacks;

import android.content.Context;

import com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction;
import com.bytedance.msdk.adapter.gdt.base.config.MediationAdSlotValueSet;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * GDT rewarded video for the mediation layer: init creates and loads it, AdShowRunnable shows it.
 * The load result goes to the loader; no reward is granted here.
 */
public final class AdSdkInitializer {
    public final MediationAdLoaderBaseFunction loader;
    public final MediationAdSlotValueSet adSlot;
    public RewardVideoAD ad;

    public AdSdkInitializer(MediationAdLoaderBaseFunction loader, MediationAdSlotValueSet adSlot) {
        this.loader = loader;
        this.adSlot = adSlot;
    }

    public void init(Context context) {
        String posId = adSlot != null ? adSlot.getADNNetworkSlotId() : null;
        RewardVideoAD video = new RewardVideoAD(context, posId);
        video.loadAD();
        if (video.isValid()) {
            ad = video;
            if (loader != null) {
                loader.notifyAdSuccess(this, null);
            }
        } else if (loader != null) {
            loader.notifyAdFailed(80001, "no ad");
        }
    }
}
