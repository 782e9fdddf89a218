/*
 * Answers a readiness query for a banner. It returns AD_IS_READY only when the holder's view
 * exists and reports itself valid. Otherwise, including before any view is created, it returns
 * AD_IS_NOT_READY.
 */
package adapter.gdt.callbacks;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.concurrent.Callable;

public final class BannerReadyCallable implements Callable {
    public final GdtMediationAdapter.BannerAdHolder holder;

    public BannerReadyCallable(GdtMediationAdapter.BannerAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object call() {
        UnifiedBannerView v = this.holder.view;
        boolean ready = v != null && v.isValid();
        return ready ? MediationConstant.AdIsReadyStatus.AD_IS_READY
                : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }
}
