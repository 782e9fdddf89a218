// Stand-in for the Pangle SDK's MediationAdSlot: the GroMore options of an ad request, built by
// its Builder (the app only sets the fallback splash request).
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot implements IMediationAdSlot {
    private MediationSplashRequestInfo splashRequestInfo;

    private MediationAdSlot() {
    }

    public static class Builder {
        private final MediationAdSlot slot = new MediationAdSlot();

        public Builder setMediationSplashRequestInfo(MediationSplashRequestInfo info) {
            slot.splashRequestInfo = info;
            return this;
        }

        public MediationAdSlot build() {
            return slot;
        }
    }
}
