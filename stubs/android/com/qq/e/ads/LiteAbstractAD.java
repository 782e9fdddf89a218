// Stand-in for the GDT SDK's LiteAbstractAD, the base of the splash and interstitial ads.
// Nothing is ever loaded: the ad stays invalid and carries no extra info.
package com.qq.e.ads;

import com.qq.e.comm.pi.LADI;

import java.util.Collections;
import java.util.Map;

public abstract class LiteAbstractAD implements LADI {
    @Override
    public Map<String, Object> getExtraInfo() {
        return Collections.emptyMap();
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
