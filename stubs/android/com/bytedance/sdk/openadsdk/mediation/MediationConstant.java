// Stand-in for the Pangle SDK's MediationConstant: the ready states the app's adapters report, and
// the bidding loss reason type they convert (the app only reads its ordinal; no reason is ever
// produced by the stand-in SDK).
package com.bytedance.sdk.openadsdk.mediation;

public class MediationConstant {
    public enum AdIsReadyStatus {
        AD_IS_READY,
        AD_IS_NOT_READY
    }

    public enum BiddingLossReason {
    }
}
