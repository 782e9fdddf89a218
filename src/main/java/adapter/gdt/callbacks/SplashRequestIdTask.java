package adapter.gdt.callbacks;

import com.qq.e.ads.LiteAbstractAD;

import java.util.concurrent.Callable;

/**
 * Callable that fetches the request_id of the loaded ad, or null if unavailable.
 */
public final class SplashRequestIdTask implements Callable {

    public final LiteAdHolder host;

    public SplashRequestIdTask(LiteAdHolder host) { this.host = host; }

    @Override
    public Object call() {
        // Any Throwable from the ad or its extra info map yields null instead of reaching the
        // caller.
        try {
            LiteAbstractAD ad = host.ad;
            
            if (ad != null) {
                Object requestId = ad.getExtraInfo().get("request_id");
                if (requestId != null) {
                    return requestId.toString();
                }
            }
        } catch (Throwable t) {
            // Ignore errors
        }
        return null;
    }
}
