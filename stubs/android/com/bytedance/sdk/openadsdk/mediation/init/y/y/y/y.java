// Stand-in for an internal Pangle SDK packer (obfuscated name kept as the app calls it) of the
// GroMore init config. The stand-in SDK has no mediation config type, so the value is passed on
// unchanged.
package com.bytedance.sdk.openadsdk.mediation.init.y.y.y;

public class y {
    public static Object y(Object mediationConfig) {
        return mediationConfig;
    }
}
