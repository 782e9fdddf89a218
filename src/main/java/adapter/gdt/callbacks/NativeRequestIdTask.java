/*
 * Returns the holder's LADI ad "request_id" extra as a string, using the same lookup as
 * LadiRequestIdTask.
 */
package adapter.gdt.callbacks;

import com.qq.e.comm.pi.LADI;

import java.util.concurrent.Callable;

public final class NativeRequestIdTask implements Callable {

    public final LadiAdHolder host;

    public NativeRequestIdTask(LadiAdHolder host) { this.host = host; }

    @Override
    public Object call() {
        // Any Throwable is swallowed so the caller gets null, including the exception raised if
        // getExtraInfo returns null.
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
