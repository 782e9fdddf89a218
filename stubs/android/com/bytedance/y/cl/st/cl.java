// Stand-in for a flag holder of Pangle's bundled crash reporter (obfuscated names kept as the app
// uses them): OooO00o records that the device runs MIUI.
package com.bytedance.y.cl.st;

public class cl {
    public static boolean OooO00o;
}
