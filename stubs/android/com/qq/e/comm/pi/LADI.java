// Stand-in for the GDT SDK's LADI: the common face of a loaded GDT ad (extra info, validity).
// The stand-in SDK never loads an ad, so no real instance ever reaches the app.
package com.qq.e.comm.pi;

import java.util.Map;

public interface LADI {
    Map<String, Object> getExtraInfo();

    boolean isValid();
}
