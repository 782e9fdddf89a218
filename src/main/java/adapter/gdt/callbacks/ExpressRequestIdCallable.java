/*
 * Fetches the request id of a BannerAdSlot's ad as a string, returning null when the slot has no
 * ad, the extra info lacks the key, or reading it throws.
 */
package adapter.gdt.callbacks;

import com.qq.e.comm.pi.LADI;

import java.util.concurrent.Callable;

public final class ExpressRequestIdCallable implements Callable {
    public final GdtMediationAdapter.BannerAdSlot slot;

    public ExpressRequestIdCallable(GdtMediationAdapter.BannerAdSlot slot) {
        this.slot = slot;
    }

    @Override
    public Object call() {
        GdtMediationAdapter.BannerAdSlot slot = this.slot;
        // Reads "request_id" from the ad's extra info; any failure yields null.
        try {
            LADI ladi = slot.ad;
            if (ladi != null) {
                // getExtraInfo is not null-checked; a null map throws inside the try and ends as
                // null.
                Object requestId = ladi.getExtraInfo().get("request_id");
                if (requestId != null) {
                    // Non-string values are turned into text with toString.
                    return requestId.toString();
                }
            }
        } catch (Throwable e) {}
        return null;
    }
}
