/*
 * Passes native ad exposure and click events from the SDK listener on to the holder's show and
 * click notifications, and ignores errors and status changes.
 */
package adapter.gdt.callbacks;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

public final class NativeAdEventForwarder implements NativeADEventListener {

    public final LadiAdHolder host;

    public NativeAdEventForwarder(LadiAdHolder host) { this.host = host; }

    @Override
    public final void onADError(AdError error) { }

    @Override
    public final void onADExposed() {
        host.notifyOnShowAd();
    }

    @Override
    public final void onADClicked() {
        host.notifyOnClickAd();
    }

    @Override
    public final void onADStatusChanged() { }
}
