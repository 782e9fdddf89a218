// Stand-in for the GroMore GDT adapter's loader base: the bidding questions the app asks a loader,
// and the load results the app's GDT bridging code reports back to it (kept as the last result).
package com.bytedance.msdk.adapter.gdt.base;

import android.util.SparseArray;

import com.bytedance.msdk.adapter.gdt.base.proto.BaseFunction;

import java.util.List;
import java.util.function.Function;

public abstract class MediationAdLoaderBaseFunction extends BaseFunction {
    /** Result of the last load: 0 none yet, 1 success, -1 failure. */
    private int lastResult;
    private int lastErrorCode;
    private String lastErrorMessage;
    private int lastAdCount;

    public abstract boolean isClientBidding();

    public abstract int getBiddingType();

    /** Multi-level bidding (bidding type 2); the stand-in mediation uses none. */
    public boolean isMultiBidding() {
        return getBiddingType() == 2;
    }

    /** The bridge the mediation layer hands each loaded ad: calls go to applyFunction. */
    public Function<SparseArray<Object>, Object> getGMBridge() {
        return pack -> {
            Object event = pack != null ? pack.get(-99999987) : null;
            return applyFunction(event instanceof Integer ? (Integer) event : 0, pack, Object.class);
        };
    }

    public void notifyAdSuccess(Object ad, Object gmAd) {
        lastResult = 1;
        lastAdCount = 1;
    }

    public void notifyAdSuccess(List<?> ads) {
        lastResult = 1;
        lastAdCount = ads != null ? ads.size() : 0;
    }

    public void notifyAdFailed(int code, String message) {
        lastResult = -1;
        lastErrorCode = code;
        lastErrorMessage = message;
        lastAdCount = 0;
    }

    public int getLastResult() {
        return lastResult;
    }

    public int getLastErrorCode() {
        return lastErrorCode;
    }

    public String getLastErrorMessage() {
        return lastErrorMessage;
    }

    public int getLastAdCount() {
        return lastAdCount;
    }
}
