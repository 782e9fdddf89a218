/*
 * Renders a NativeAdSlot's express view when run, and skips silently if the slot has no view.
 */
package adapter.gdt.callbacks;

import com.qq.e.ads.nativ.NativeExpressADView;

public final class NativeExpressRenderRunnable implements Runnable {
    public final GdtMediationAdapter.NativeAdSlot slot;

    public NativeExpressRenderRunnable(GdtMediationAdapter.NativeAdSlot slot) {
        this.slot = slot;
    }

    @Override
    public final void run() {
        // Read at run time, so this sees whatever view the slot holds then.
        NativeExpressADView view = slot.expressView;
        if (view != null) {
            view.render();
        }
    }
}
