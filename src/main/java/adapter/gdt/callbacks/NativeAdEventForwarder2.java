/*
 * Forwards native ad exposure and click callbacks to the slot's mGMAd. Each callback fills a new
 * extra map through AdEventDispatcher with its own event code. Both are skipped while mGMAd is
 * null.
 */
package adapter.gdt.callbacks;

import android.util.SparseArray;

import app.ui.AdEventDispatcher;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

public final class NativeAdEventForwarder2 implements NativeADEventListener {
    public final GdtMediationAdapter.BannerAdSlot nativeAd;

    public NativeAdEventForwarder2(GdtMediationAdapter.BannerAdSlot nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public final void onADError(AdError adError) {
    }

    @Override
    public final void onADExposed() {
        if (this.nativeAd.mGMAd != null) {
            // A new SparseArray for each event keeps one callback's values out of the next.
            SparseArray<Object> extra = new SparseArray<>();
            AdEventDispatcher.dispatch(1008, extra, -99999987, -99999985, Void.class);
            this.nativeAd.mGMAd.apply(extra);
        }
    }

    @Override
    public final void onADStatusChanged() {
    }

    @Override
    public final void onADClicked() {
        if (this.nativeAd.mGMAd != null) {
            SparseArray<Object> extra = new SparseArray<>();
            AdEventDispatcher.dispatch(1009, extra, -99999987, -99999985, Void.class);
            this.nativeAd.mGMAd.apply(extra);
        }
    }
}
