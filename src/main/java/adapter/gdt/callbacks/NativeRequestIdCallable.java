/*
 * Returns the request id of a NativeAdSlot's express view as a string, or null when there is no
 * view, no entry, or any error while reading.
 */
package adapter.gdt.callbacks;

import com.qq.e.comm.pi.LADI;

import java.util.concurrent.Callable;

public final class NativeRequestIdCallable implements Callable {
    public final GdtMediationAdapter.NativeAdSlot slot;

    public NativeRequestIdCallable(GdtMediationAdapter.NativeAdSlot slot) {
        this.slot = slot;
    }

    @Override
    public Object call() {
        GdtMediationAdapter.NativeAdSlot slot = this.slot;
        // Reads "request_id" from the ad's extra info; any failure yields null.
        try {
            LADI ladi = slot.expressView;
            if (ladi != null) {
                // A null extra-info map throws inside the try and ends as null rather than an
                // exception.
                Object requestId = ladi.getExtraInfo().get("request_id");
                if (requestId != null) {
                    // toString turns any stored type into text.
                    return requestId.toString();
                }
            }
        } catch (Throwable e) {}
        return null;
    }
}
