/*
 * Answers a readiness query for a NativeAdWrapper by checking its ad field when called, not when
 * constructed.
 */
package adapter.gdt.callbacks;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.qq.e.comm.pi.LADI;

import java.util.concurrent.Callable;

public final class AdReadyCallable implements Callable {
    public final NativeAdWrapper wrapper;

    public AdReadyCallable(NativeAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public Object call() {
        LADI ladi = wrapper.ad;
        // A missing ad and an invalid ad both give AD_IS_NOT_READY.
        return ladi != null && ladi.isValid() ? MediationConstant.AdIsReadyStatus.AD_IS_READY
                : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }
}
