/*
 * Keeps a GDT native ad for the mediation layer and turns each click into an event pack for the
 * bridge function set by setEventCallback, using NativeAdHandler's click code so both classes
 * report clicks alike.
 */
package ad.listener;

import android.util.SparseArray;

import com.bytedance.msdk.adapter.gdt.base.proto.BridgeWrapper;
import com.qq.e.comm.pi.LADI;

import java.util.function.Function;

/**
 * Controls a shown GDT native ad for the mediation layer: eventCallback hears exposures (60009,
 * NativeAdEventForwarder) and clicks (60004).
 */
public final class NativeAdController {
    public final LADI ad;
    public Function<SparseArray<Object>, Object> eventCallback;
    public int clickCount;

    public NativeAdController(LADI ad) {
        this.ad = ad;
    }

    public void setEventCallback(Object bridge) {
        this.eventCallback = BridgeWrapper.covertToFunction(bridge);
    }

    public void handleClick() {
        // Counted even while no callback is set, so clickCount can exceed the clicks reported.
        clickCount++;
        if (eventCallback != null) {
            SparseArray<Object> pack = new SparseArray<>();
            pack.put(-99999987, NativeAdHandler.EVENT_CLICK);
            pack.put(-99999985, Void.class);
            eventCallback.apply(pack);
        }
    }
}
