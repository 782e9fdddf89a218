/*
 * Reports whether an InterstitialAdHolder's interstitial ad is ready, reading the holder's field
 * at call time rather than at construction.
 */
package adapter.gdt.callbacks;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.qq.e.ads.LiteAbstractAD;

import java.util.concurrent.Callable;

public final class InterstitialReadyCallable implements Callable {
    public final InterstitialAdHolder holder;

    public InterstitialReadyCallable(InterstitialAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object call() {
        // Read now, so this call sees whatever ad the holder has at this moment.
        LiteAbstractAD ad = holder.interstitialAd;
        // A null or invalid ad gives AD_IS_NOT_READY.
        return ad != null && ad.isValid() ? MediationConstant.AdIsReadyStatus.AD_IS_READY
                : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }
}
