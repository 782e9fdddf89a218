// Stand-in for the GroMore GDT adapter's BaseFunction: the SparseArray form of a bridge call,
// which the app's bridges implement.
package com.bytedance.msdk.adapter.gdt.base.proto;

import android.util.SparseArray;

public abstract class BaseFunction {
    public abstract <T> T applyFunction(int funcId, SparseArray<Object> params, Class<T> returnType);
}
