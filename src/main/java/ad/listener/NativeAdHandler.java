package ad.listener;

import android.util.SparseArray;

import com.bytedance.msdk.adapter.gdt.base.proto.BridgeWrapper;
import com.qq.e.comm.pi.LADI;

import java.util.function.Function;

/**
 * A shown GDT native ad for the mediation layer: callback hears its exposure (60009) and click
 * (60004) events.
 */
public class NativeAdHandler {
    public static final int EVENT_CLICK = 60004;

    public final LADI ad;
    public Function<SparseArray<Object>, Object> callback;

    public NativeAdHandler(LADI ad) {
        this.ad = ad;
    }

    public void setCallback(Object bridge) {
        this.callback = BridgeWrapper.covertToFunction(bridge);
    }

    /** Reports a click to the callback; dropped while none is set. */
    public void onClick() {
        if (callback != null) {
            SparseArray<Object> pack = new SparseArray<>();
            pack.put(-99999987, EVENT_CLICK);
            pack.put(-99999985, Void.class);
            callback.apply(pack);
        }
    }
}
