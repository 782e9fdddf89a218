/*
 * Reports whether a NativeAdSlot's express view is ready, mapping a null or invalid view to
 * AD_IS_NOT_READY and a valid one to AD_IS_READY.
 */
package adapter.gdt.callbacks;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.qq.e.comm.pi.LADI;

import java.util.concurrent.Callable;

public final class NativeAdReadyCallable implements Callable {
    public final GdtMediationAdapter.NativeAdSlot slot;

    public NativeAdReadyCallable(GdtMediationAdapter.NativeAdSlot slot) {
        this.slot = slot;
    }

    @Override
    public Object call() {
        // The express view is used as an LADI, so its isValid decides readiness.
        LADI ladi = slot.expressView;
        return ladi != null && ladi.isValid() ? MediationConstant.AdIsReadyStatus.AD_IS_READY
                : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }
}
