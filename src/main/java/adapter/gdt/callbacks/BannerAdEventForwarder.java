/*
 * Relays banner ad callbacks to the mediation layer through the shared BannerAdHolder. Load
 * outcomes go to the adapter's bidding helper. The holder's notified flag lets only the first
 * success or failure through. The click, exposure, close and leave-app callbacks each fill a new
 * extra map through AdEventDispatcher with a distinct code, then apply it to the holder's mGMAd.
 * Each of these is skipped when mGMAd is null.
 */
package adapter.gdt.callbacks;

import android.util.SparseArray;

import app.ui.AdEventDispatcher;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

public final class BannerAdEventForwarder implements UnifiedBannerADListener {
    public final GdtMediationAdapter.BannerAdHolder holder;

    public BannerAdEventForwarder(GdtMediationAdapter.BannerAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onADReceive() {
        GdtMediationAdapter.BannerAdHolder banner = this.holder;
        // Report only the first load result.
        if (banner.notified) return;
        banner.notified = true;

        if (holder.view != null) {
            // Client bidding stores the view's eCPM, and any value at or below zero is stored as
            // 0.0. Multi-bidding stores the eCPM level instead. In any other mode no price is set.
            if (holder.adapter.biddingHelper.isClientBidding()) {
                int cpm = holder.view.getECPM();
                holder.setCpm(cpm > 0 ? cpm : 0.0);
            } else if (holder.adapter.biddingHelper.isMultiBidding()) {
                holder.setCpmLevel(holder.view.getECPMLevel());
            }
        }
        // Success is reported even when view is null, and the price then stays unset.
        holder.adapter.biddingHelper.notifyAdSuccess(this.holder, banner.mGMAd);
    }

    @Override
    public final void onNoAD(AdError adError) {
        GdtMediationAdapter.BannerAdHolder banner = this.holder;
        if (banner.notified) return;
        banner.notified = true;
        // A null error is reported as code -1 with a fixed fallback message.
        banner.adapter.biddingHelper.notifyAdFailed(adError != null ? adError.getErrorCode() : -1, adError != null ? adError.getErrorMsg() : "位置错误");
    }

    @Override
    public final void onADClicked() {
        if (this.holder.mGMAd != null) {
            SparseArray<Object> extra = new SparseArray<>();
            AdEventDispatcher.dispatch(1009, extra, -99999987, -99999985, Void.class);
            this.holder.mGMAd.apply(extra);
        }
    }

    @Override
    public final void onADExposure() {
        if (this.holder.mGMAd != null) {
            SparseArray<Object> extra = new SparseArray<>();
            AdEventDispatcher.dispatch(1008, extra, -99999987, -99999985, Void.class);
            this.holder.mGMAd.apply(extra);
        }
    }

    @Override
    public final void onADClosed() {
        if (this.holder.mGMAd != null) {
            SparseArray<Object> extra = new SparseArray<>();
            AdEventDispatcher.dispatch(1014, extra, -99999987, -99999985, Void.class);
            this.holder.mGMAd.apply(extra);
        }
    }

    @Override
    public final void onADLeftApplication() {
        if (this.holder.mGMAd != null) {
            SparseArray<Object> extra = new SparseArray<>();
            AdEventDispatcher.dispatch(1016, extra, -99999987, -99999985, Void.class);
            this.holder.mGMAd.apply(extra);
        }
    }
}
