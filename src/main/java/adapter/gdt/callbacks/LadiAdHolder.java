package adapter.gdt.callbacks;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.qq.e.comm.pi.LADI;

import java.util.function.Function;

/**
 * A loaded GDT native ad and the mediation callback that hears its exposure (1008) and click
 * (1009) events.
 */
public final class LadiAdHolder {
    public LADI ad;
    public Function<SparseArray<Object>, Object> callback;

    public LadiAdHolder(LADI ad, Function<SparseArray<Object>, Object> callback) {
        this.ad = ad;
        this.callback = callback;
    }

    /** Ready status of the held ad. */
    public Object getResult() {
        return ad != null && ad.isValid() ? MediationConstant.AdIsReadyStatus.AD_IS_READY
                : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    public void notifyOnShowAd() {
        send(1008);
    }

    public void notifyOnClickAd() {
        send(1009);
    }

    private void send(int event) {
        if (callback != null) {
            SparseArray<Object> pack = new SparseArray<>();
            pack.put(-99999987, event);
            pack.put(-99999985, Void.class);
            callback.apply(pack);
        }
    }
}
