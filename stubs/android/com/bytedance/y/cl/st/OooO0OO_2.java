// Stand-in for the upload client of Pangle's bundled crash reporter (obfuscated names kept as the
// app uses them): OooO0O0 is the shared instance. The stand-in uploads nothing.
package com.bytedance.y.cl.st;

import android.content.Context;

public class OooO0OO_2 {
    public static OooO0OO_2 OooO0O0;

    public OooO0OO_2(Context context) {
    }
}
