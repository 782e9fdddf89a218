// Stand-in for the GroMore GDT adapter's configuration; keeps the last GDT start result the app
// reports (status 1 = success, 0 = failure) and how long the start took.
package com.bytedance.msdk.adapter.gdt;

public class GdtAdapterConfiguration {
    private int initStatus = -1;
    private long initCostMillis;

    public void notifyInitTime(int status, long startMillis, long endMillis) {
        initStatus = status;
        initCostMillis = endMillis - startMillis;
    }
}
