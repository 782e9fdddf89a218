// Stand-in for the Pangle SDK's AdSlot: the description of one ad request, collected by its
// Builder and read back through the getters. Values the app never sets keep their defaults.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationAdSlot;

public class AdSlot {
    private String codeId;
    private String creativeId;
    private String adId;
    private String ext;
    private boolean autoPlay;
    private boolean supportDeepLink;
    private int adCount;
    private String mediaExtra;
    private String userID;
    private int orientation;
    private int adloadSeq;
    private String primeRit;
    private int adType;
    private String bidAdm;
    private String userData;
    private TTAdLoadType adLoadType = TTAdLoadType.UNKNOWN;
    private String rewardName;
    private int rewardAmount;
    private IMediationAdSlot mediationAdSlot;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;
    private int[] externalABVid;
    private boolean supportRenderControl;

    private AdSlot() {
    }

    public String getCodeId() {
        return codeId;
    }

    public String getAdId() {
        return adId;
    }

    public String getExt() {
        return ext;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isSupportDeepLink() {
        return supportDeepLink;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public String getUserID() {
        return userID;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getAdloadSeq() {
        return adloadSeq;
    }

    public String getPrimeRit() {
        return primeRit;
    }

    public int getAdType() {
        return adType;
    }

    public String getBidAdm() {
        return bidAdm;
    }

    public String getUserData() {
        return userData;
    }

    public TTAdLoadType getAdLoadType() {
        return adLoadType;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public IMediationAdSlot getMediationAdSlot() {
        return mediationAdSlot;
    }

    public int getImgAcceptedWidth() {
        return imgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return imgAcceptedHeight;
    }

    public float getExpressViewAcceptedWidth() {
        return expressViewAcceptedWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return expressViewAcceptedHeight;
    }

    public int[] getExternalABVid() {
        return externalABVid;
    }

    public boolean isSupportRenderConrol() {
        return supportRenderControl;
    }

    public String getCreativeId() {
        return creativeId;
    }

    /** The app never sets a native ad type on its requests. */
    public int getNativeAdType() {
        // This stub always gives 0, whereas the Pangle AdSlot gives back the native ad type set
        // through its Builder's setNativeAdType.
        return 0;
    }

    /** The app never asks for icon style. */
    public boolean isSupportIconStyle() {
        // This stub always gives false, whereas the Pangle AdSlot gives true once the Builder's
        // supportIconStyle() has been called.
        return false;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setCreativeId(String creativeId) {
            slot.creativeId = creativeId;
            return this;
        }

        public Builder setAdId(String adId) {
            slot.adId = adId;
            return this;
        }

        public Builder setExt(String ext) {
            slot.ext = ext;
            return this;
        }

        public Builder setIsAutoPlay(boolean autoPlay) {
            slot.autoPlay = autoPlay;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setAdloadSeq(int adloadSeq) {
            slot.adloadSeq = adloadSeq;
            return this;
        }

        public Builder setPrimeRit(String primeRit) {
            slot.primeRit = primeRit;
            return this;
        }

        public Builder setAdType(int adType) {
            slot.adType = adType;
            return this;
        }

        public Builder withBid(String bidAdm) {
            slot.bidAdm = bidAdm;
            return this;
        }

        public Builder setUserData(String userData) {
            slot.userData = userData;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            slot.adLoadType = adLoadType;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setMediationAdSlot(IMediationAdSlot mediationAdSlot) {
            slot.mediationAdSlot = mediationAdSlot;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imgAcceptedWidth = width;
            slot.imgAcceptedHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewAcceptedWidth = width;
            slot.expressViewAcceptedHeight = height;
            return this;
        }

        public Builder setExternalABVid(int... vids) {
            slot.externalABVid = vids;
            return this;
        }

        public Builder supportRenderControl() {
            slot.supportRenderControl = true;
            return this;
        }

        public AdSlot build() {
            // This stub hands out the one AdSlot that the setters have been filling, so setters
            // called after build() also change slots already built. The Pangle builder instead
            // copies its values into a new AdSlot on each build().
            return slot;
        }
    }
}
