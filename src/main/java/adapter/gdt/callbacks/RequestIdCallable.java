/*
 * Reads the request id from a NativeAdWrapper's ad extra info and returns it as a string, or null
 * when the ad, the map or the entry is missing or reading throws.
 */
package adapter.gdt.callbacks;

import com.qq.e.comm.pi.LADI;

import java.util.concurrent.Callable;

public final class RequestIdCallable implements Callable {
    public final NativeAdWrapper wrapper;

    public RequestIdCallable(NativeAdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public Object call() {
        NativeAdWrapper wrapper = this.wrapper;
        // Reads "request_id" from the ad's extra info; any failure yields null.
        try {
            // The wrapper's ad is read at call time, not captured at construction.
            LADI ladi = wrapper.ad;
            if (ladi != null) {
                Object requestId = ladi.getExtraInfo().get("request_id");
                if (requestId != null) {
                    return requestId.toString();
                }
            }
        } catch (Throwable e) {}
        return null;
    }
}
