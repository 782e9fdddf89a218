// Stand-in for an internal Pangle SDK helper (obfuscated name kept as the app calls it): turns a
// value stored in a bridge pack into the Function the app queries. A stored Function is used as
// is; anything else becomes a Function that answers nothing (null).
package com.bytedance.sdk.openadsdk.dw.y.y;

import android.util.SparseArray;

import java.util.function.Function;

public class rh {
    @SuppressWarnings("unchecked")
    public static Function<SparseArray<Object>, Object> y(Object value) {
        if (value instanceof Function) {
            return (Function<SparseArray<Object>, Object>) value;
        }
        return pack -> null;
    }
}
