/*
 * Callable that reads the "request_id" entry from the holder's ladi extra info and returns it as a
 * string, or null when absent.
 */
package adapter.gdt.callbacks;

import com.qq.e.comm.pi.LADI;

import java.util.concurrent.Callable;

public final class RequestIdFetcher implements Callable {

    public final AdHolder holder;

    public RequestIdFetcher(AdHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object call() {
        String requestId = null;
        // Any Throwable, such as a null holder or extra info map, gives null.
        try {
            LADI ladi = holder.ladi;
            if (ladi != null) {
                Object value = ladi.getExtraInfo().get("request_id");
                requestId = value != null ? value.toString() : null;
            }
        } catch (Throwable ignore) {}
        return requestId;
    }
}
