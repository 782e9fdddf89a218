package ad.listener;

import android.app.Activity;
import android.util.SparseArray;

import com.bytedance.msdk.adapter.gdt.base.proto.BridgeWrapper;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.function.Function;

/**
 * A received GDT interstitial as the mediation layer holds it: callback hears the show-time
 * events (open, exposure, click, close) that GdtInterstitialBridge forwards.
 */
public final class AdCallbackHolder {
    public final UnifiedInterstitialAD ad;
    public Function<SparseArray<Object>, Object> callback;

    public AdCallbackHolder(UnifiedInterstitialAD ad) {
        this.ad = ad;
    }

    /** Sets the show-time callback from the bridge object the mediation layer passes. */
    public void setCallback(Object bridge) {
        this.callback = BridgeWrapper.covertToFunction(bridge);
    }

    public Object isReady() {
        return ad != null && ad.isValid() ? MediationConstant.AdIsReadyStatus.AD_IS_READY
                : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    public void show(Activity activity) {
        if (ad != null && activity != null) {
            ad.showFullScreenAD(activity);
        }
    }
}
