// Stand-in for an internal Pangle SDK packer (obfuscated name kept as the app calls it) of the
// GroMore privacy config. The stand-in SDK has no mediation privacy type, so the value is passed
// on unchanged.
package com.bytedance.sdk.openadsdk.mediation.init.y.y.y;

public class cl {
    public static Object y(Object privacyConfig) {
        return privacyConfig;
    }
}
