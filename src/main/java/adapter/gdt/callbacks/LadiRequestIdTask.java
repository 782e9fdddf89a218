/*
 * Reads the "request_id" entry from the held LADI ad's extra info and returns it as a string.
 */
package adapter.gdt.callbacks;

import com.qq.e.comm.pi.LADI;

import java.util.concurrent.Callable;

public final class LadiRequestIdTask implements Callable {

    public final LadiAdHolder host;

    public LadiRequestIdTask(LadiAdHolder host) { this.host = host; }

    @Override
    public Object call() {
        // A missing ad, a missing key or any Throwable raised during the lookup all give null
        // instead of propagating.
        try {
            LADI ad = host.ad;
            if (ad != null) {
                Object requestId = ad.getExtraInfo().get("request_id");
                if (requestId != null) {
                    return requestId.toString();
                }
            }
        } catch (Throwable t) {
        }
        return null;
    }
}
