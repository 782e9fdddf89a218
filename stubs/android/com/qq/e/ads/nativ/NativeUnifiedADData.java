// Stand-in for the GDT SDK's self-rendered native ad data (never produced by the stand-in SDK).
package com.qq.e.ads.nativ;

import com.qq.e.comm.pi.LADI;

public interface NativeUnifiedADData extends LADI {
}
