// Stand-in for the GroMore GDT adapter's view-binder reversal, which reads a mediation-side view
// binder through its bridge function. The stand-in SDK has no mediation side to describe a
// layout, so every id reads 0 (no view) and there are no extras.
package com.bytedance.msdk.adapter.gdt.base.config;

import android.util.SparseArray;

import java.util.Collections;
import java.util.Map;
import java.util.function.Function;

public class MApiIMediationViewBinderReversal {
    private final Function<SparseArray<Object>, Object> function;

    public MApiIMediationViewBinderReversal(Function<SparseArray<Object>, Object> function) {
        this.function = function;
    }

    public int getLayoutId() {
        return 0;
    }

    public int getTitleId() {
        return 0;
    }

    public int getDecriptionTextId() {
        return 0;
    }

    public int getCallToActionId() {
        return 0;
    }

    public int getIconImageId() {
        return 0;
    }

    public int getMainImageId() {
        return 0;
    }

    public int getMediaViewId() {
        return 0;
    }

    public int getSourceId() {
        return 0;
    }

    public int getGroupImage1Id() {
        return 0;
    }

    public int getGroupImage2Id() {
        return 0;
    }

    public int getGroupImage3Id() {
        return 0;
    }

    public int getLogoLayoutId() {
        return 0;
    }

    public int getShakeViewContainerId() {
        return 0;
    }

    public Map<String, Integer> getExtras() {
        return Collections.emptyMap();
    }
}
