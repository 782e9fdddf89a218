/*
 * Receives the SDK start result and forwards it to the adapter configuration through
 * notifyInitTime, with flag 0 on failure and 1 on success, plus the start time given at
 * construction and the time the callback fires.
 */
package adapter.gdt.callbacks;

import com.bytedance.msdk.adapter.gdt.GdtAdapterConfiguration;
import com.qq.e.comm.managers.GDTAdSdk;

public final class GdtStartListener implements GDTAdSdk.OnStartListener {
    public final GdtAdapterConfiguration configuration;
    /**
     * Must use the same clock as System.currentTimeMillis, since both are handed to notifyInitTime
     * together.
     */
    public final long startTime;

    public GdtStartListener(GdtAdapterConfiguration configuration, long startTime) {
        this.configuration = configuration;
        this.startTime = startTime;
    }

    @Override
    public final void onStartFailed(Exception e) {
        long currentTimeMillis = System.currentTimeMillis();
        // The exception itself is not passed on; only the flag and timestamps reach the
        // configuration.
        configuration.notifyInitTime(0, startTime, currentTimeMillis);
    }

    @Override
    public final void onStartSuccess() {
        long currentTimeMillis = System.currentTimeMillis();
        configuration.notifyInitTime(1, startTime, currentTimeMillis);
    }
}
