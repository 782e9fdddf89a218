/*
 * Relays two of the SDK's interstitial video events to the handler's callback as SparseArray packs
 * and ignores all the others. Completion becomes event 60005, and an error becomes event 60010
 * with the wrapped AdError stored under key 50006. Nothing is sent while the handler's callback is
 * null, so events that arrive before it is set are dropped.
 */
package ad.listener;

import android.util.SparseArray;

import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import app.ui.AdEventDispatcher;
import util.AdLog;

public final class InterstitialVideoListener implements UnifiedInterstitialMediaListener {

    /**
     * Shared with the handler, whose callback is read on each event rather than captured at
     * construction.
     */
    public final InterstitialAdHandler handler;

    public InterstitialVideoListener(InterstitialAdHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onVideoInit() {
    }

    @Override
    public final void onVideoLoading() {
    }

    @Override
    public final void onVideoReady(long videoDuration) {

    }

    @Override
    public final void onVideoStart() {
    }

    @Override
    public final void onVideoPause() {
    }

    @Override
    public final void onVideoComplete() {
        AdLog.log("onVideoComplete");
        if (this.handler.callback != null) {
            final SparseArray<Object> paramPack = new SparseArray<>();
            // Fills the pack through the dispatcher, using the same id and type keys that
            // onVideoError fills by hand.
            AdEventDispatcher.dispatch(60005, paramPack,
                    -99999987, -99999985, Void.class);
            this.handler.callback.apply(paramPack);
        }
    }

    @Override
    public final void onVideoError(AdError adError) {
        AdLog.log("onVideoError adError = " + adError);
        if (this.handler.callback != null) {
            final SparseArray<Object> paramPack = new SparseArray<>();
            // event id, result type and the wrapped error
            paramPack.put(-99999987, 60010);
            paramPack.put(-99999985, Void.class);
            // Wraps even a null adError, which then reads back as code 0 and an empty message.
            paramPack.put(50006, new AdErrorBridge(adError));
            this.handler.callback.apply(paramPack);
        }
    }

    @Override
    public final void onVideoPageOpen() {

    }

    @Override
    public final void onVideoPageClose() {

    }

}
