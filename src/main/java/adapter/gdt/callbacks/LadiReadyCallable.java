/*
 * Reports the readiness of the holder's LADI ad. It returns AD_IS_READY only when the ad is
 * non-null and isValid returns true. Otherwise, including before any ad is assigned, it returns
 * AD_IS_NOT_READY.
 */
package adapter.gdt.callbacks;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.qq.e.comm.pi.LADI;

import java.util.concurrent.Callable;

public final class LadiReadyCallable implements Callable {
    public final AdHolder holder;

    public LadiReadyCallable(AdHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object call() {
        LADI ladi = this.holder.ladi;
        return ladi != null && ladi.isValid() ? MediationConstant.AdIsReadyStatus.AD_IS_READY
                : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }
}
