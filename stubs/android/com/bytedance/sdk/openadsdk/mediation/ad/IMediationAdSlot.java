// Stand-in for the Pangle SDK's mediation (GroMore) part of an ad request; the app only passes it
// along, so it declares nothing.
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface IMediationAdSlot {
}
