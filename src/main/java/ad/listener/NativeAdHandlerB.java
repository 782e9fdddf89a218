package ad.listener;

import com.qq.e.comm.pi.LADI;

/** NativeAdHandler of the second native ad type (NativeAdEventRelayB); same events. */
public final class NativeAdHandlerB extends NativeAdHandler {
    public NativeAdHandlerB(LADI ad) {
        super(ad);
    }
}
