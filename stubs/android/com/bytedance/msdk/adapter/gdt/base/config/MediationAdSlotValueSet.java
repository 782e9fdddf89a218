// Stand-in for the GroMore GDT adapter's ad slot values, as the app reads them.
package com.bytedance.msdk.adapter.gdt.base.config;

import java.util.Map;

public interface MediationAdSlotValueSet {
    Map<String, Object> getExtraObject();

    Object getGdtVideoOption();

    /** The GDT position id of the slot. */
    default String getADNNetworkSlotId() {
        return null;
    }

    /** Server-side bidding; the stand-in mediation uses none. */
    default boolean isServerBidding() {
        return false;
    }

    /** Number of ads asked for. */
    default int getAdCount() {
        return 1;
    }
}
