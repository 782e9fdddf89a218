// Stand-in for an internal Pangle SDK request builder (obfuscated names kept as the app calls
// them): p.y() starts one, y(int) sets the ad slot type, y(Class) the expected result class, and
// cl() packs both into a SparseArray under the stand-in keys below.
package com.bytedance.sdk.openadsdk.dw;

import android.util.SparseArray;

public class p {
    private static final int KEY_AD_SLOT_TYPE = 1;
    private static final int KEY_RESULT_CLASS = 2;

    private int adSlotType;
    private Class<?> resultClass;

    public static p y() {
        return new p();
    }

    public p y(int adSlotType) {
        this.adSlotType = adSlotType;
        return this;
    }

    public p y(Class<?> resultClass) {
        this.resultClass = resultClass;
        return this;
    }

    public SparseArray<Object> cl() {
        SparseArray<Object> pack = new SparseArray<>();
        pack.put(KEY_AD_SLOT_TYPE, adSlotType);
        pack.put(KEY_RESULT_CLASS, resultClass);
        return pack;
    }
}
