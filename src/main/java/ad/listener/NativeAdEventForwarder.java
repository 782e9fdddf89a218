/*
 * Relays native ad SDK callbacks to a NativeAdController: clicks are logged and passed to its
 * click handler, and exposures are logged and, when it has an event callback, packed into a
 * SparseArray for that callback.
 */
package ad.listener;

import android.util.SparseArray;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.comm.util.AdError;

import app.ui.AdEventDispatcher;
import util.AdLog;

public final class NativeAdEventForwarder implements NativeADEventListener
{
    /**
     * eventCallback is read on each exposure, so a callback set after construction still receives
     * later events.
     */
    public final NativeAdController controller;


    public NativeAdEventForwarder(NativeAdController controller)
    {
        this.controller = controller;
    }


    @Override
    public final void onADClicked()
    {
        AdLog.debug("onADClicked");

        controller.handleClick();
    }


    @Override
    public final void onADError(AdError error)
    {
    }


    @Override
    public final void onADExposed()
    {
        AdLog.debug("onADExposed");

        // Passes the exposure event to the controller's callback, if one is set
        if (controller.eventCallback != null)
        {
            SparseArray<Object> array = new SparseArray<>();
            // The array must be filled here before apply hands it on.
            AdEventDispatcher.packEvent(60009, array, -99999987, -99999985, Void.class);
            controller.eventCallback.apply(array);
        }
    }


    @Override
    public final void onADStatusChanged()
    {
    }

}
