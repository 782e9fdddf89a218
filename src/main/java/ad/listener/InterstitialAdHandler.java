package ad.listener;

import android.util.SparseArray;

import com.bytedance.msdk.adapter.gdt.base.proto.BridgeWrapper;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.function.Function;

/**
 * Video side of a GDT interstitial: callback hears video completion and video errors
 * (InterstitialVideoListener).
 */
public final class InterstitialAdHandler {
    public final UnifiedInterstitialAD ad;
    public Function<SparseArray<Object>, Object> callback;

    public InterstitialAdHandler(UnifiedInterstitialAD ad) {
        this.ad = ad;
    }

    public void setCallback(Object bridge) {
        this.callback = BridgeWrapper.covertToFunction(bridge);
    }
}
