// Stand-in for an internal Pangle SDK bridge (obfuscated name kept as the app calls it): wraps a
// mediation ad slot so it can travel in a bridge pack. Asked with event 8260031 (under key
// -99999987, the query the app's AdSlot unpacker sends) it answers the slot; anything else, null.
package com.bytedance.sdk.openadsdk.mediation.ad.y.y.cl;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;

import java.util.function.Function;

public class y implements Function<SparseArray<Object>, Object> {
    private static final int KEY_EVENT = -99999987;
    private static final int EVENT_GET_MEDIATION_AD_SLOT = 8260031;

    private final IMediationAdSlot slot;

    public y(IMediationAdSlot slot) {
        this.slot = slot;
    }

    @Override
    public Object apply(SparseArray<Object> pack) {
        Object event = pack == null ? null : pack.get(KEY_EVENT);
        if (event instanceof Integer && (Integer) event == EVENT_GET_MEDIATION_AD_SLOT) {
            return slot;
        }
        return null;
    }
}
