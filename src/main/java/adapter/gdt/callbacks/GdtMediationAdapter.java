package adapter.gdt.callbacks;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction;
import com.bytedance.msdk.adapter.gdt.base.config.MediationAdSlotValueSet;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.LADI;

import java.util.function.Function;

/**
 * GDT banner loader for the mediation layer. loadAd creates the banner view (an Activity is
 * needed) and BannerAdEventForwarder reports its answer to biddingHelper once.
 */
public class GdtMediationAdapter {
    public final MediationAdLoaderBaseFunction biddingHelper;
    public BannerAdHolder banner;

    public GdtMediationAdapter(MediationAdLoaderBaseFunction biddingHelper) {
        this.biddingHelper = biddingHelper;
    }

    public void loadAd(MediationAdSlotValueSet slot, Context context) {
        if (!(context instanceof Activity)) {
            biddingHelper.notifyAdFailed(80000, "context is not an Activity");
            return;
        }
        banner = new BannerAdHolder(this);
        String posId = slot != null ? slot.getADNNetworkSlotId() : null;
        banner.view = new UnifiedBannerView((Activity) context, posId, new BannerAdEventForwarder(banner));
        banner.view.loadAD();
    }

    /** A banner request: its view, the price it was won at and the mediation ad (mGMAd). */
    public static final class BannerAdHolder {
        public final GdtMediationAdapter adapter;
        public UnifiedBannerView view;
        public Function<SparseArray<Object>, Object> mGMAd;
        /** Set once the load result has been reported. */
        public boolean notified;
        public double cpm;
        public String cpmLevel;

        public BannerAdHolder(GdtMediationAdapter adapter) {
            this.adapter = adapter;
        }

        public void setCpm(double cpm) {
            this.cpm = cpm;
        }

        public void setCpmLevel(String level) {
            this.cpmLevel = level;
        }
    }

    /** A native express ad used as a banner, with the mediation ad that hears its events. */
    public static final class BannerAdSlot {
        public LADI ad;
        public Function<SparseArray<Object>, Object> mGMAd;
    }

    /** A native express ad and its view. */
    public static final class NativeAdSlot {
        public NativeExpressADView expressView;
    }
}
