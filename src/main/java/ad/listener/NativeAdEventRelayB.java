/*
 * Does the same relaying as NativeAdEventRelay for a NativeAdHandlerB. Exposure goes to the
 * handler's callback as event 60009, but only when that callback is non-null, and clicks go
 * straight to onClick. Errors and status changes are dropped.
 */
package ad.listener;

import android.util.SparseArray;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

import app.ui.AdEventDispatcher;
import util.AdLog;

public final class NativeAdEventRelayB implements NativeADEventListener {

    /**
     * Read on every event, so a callback set on the handler after construction still receives
     * exposures.
     */
    public final NativeAdHandlerB handler;

    public NativeAdEventRelayB(NativeAdHandlerB handler) {
        this.handler = handler;
    }

    @Override
    public final void onADExposed() {
        AdLog.log("onADExposed");
        if (this.handler.callback != null) {
            final SparseArray<Object> paramPack = new SparseArray<>();
            // event id goes under key -99999987, result type under -99999985
            AdEventDispatcher.dispatch(60009, paramPack,
                    -99999987, -99999985, Void.class);
            this.handler.callback.apply(paramPack);
        }
    }

    @Override
    public final void onADClicked() {
        AdLog.log("onADClicked");
        // Called without any callback check, unlike onADExposed.
        this.handler.onClick();
    }

    @Override
    public final void onADError(AdError adError) {
    }

    @Override
    public final void onADStatusChanged() {
    }

}
