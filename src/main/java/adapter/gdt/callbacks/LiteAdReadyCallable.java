/*
 * Reports whether the holder's lite ad can be shown, as a MediationConstant ready status.
 */
package adapter.gdt.callbacks;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.qq.e.ads.LiteAbstractAD;

import java.util.concurrent.Callable;

public final class LiteAdReadyCallable implements Callable {
    public final LiteAdHolder holder;

    public LiteAdReadyCallable(LiteAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object call() {
        LiteAdHolder adHolder = this.holder;
        LiteAbstractAD ad = adHolder.ad;
        // A valid ad still counts as not ready once the notifier has recorded a failure. The null
        // check comes first, so isValid is never called on null.
        boolean ready = ad != null && ad.isValid() && !adHolder.notifier.hasNotifyFail();
        return ready ? MediationConstant.AdIsReadyStatus.AD_IS_READY
                : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }
}
