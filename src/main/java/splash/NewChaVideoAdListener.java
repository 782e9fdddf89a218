/*
 * Loads a full-screen video ad for TouTiaoSplashActivityNewCha and records its progress on the
 * activity. When the ad loads, it is stored as cachedAd and given an interaction listener. That
 * listener logs events, sets adShown when the ad shows and finishes the activity when the ad
 * closes. When the video is cached, adCached is set and the ad is shown at once with the
 * HOME_GET_PROPS scene.
 */
package splash;

import app.log.AppLog;
import app.ui.Utils;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obmeren.channel.ad.TouTiaoSplashActivityNewCha;

public final class NewChaVideoAdListener implements TTAdNative.FullScreenVideoAdListener {
    public final TouTiaoSplashActivityNewCha activity;
    /**
     * The constructor sets this to true, so a cached ad is shown rather than only stored.
     */
    public final boolean showImmediately;

    public NewChaVideoAdListener(TouTiaoSplashActivityNewCha activity) {
        this.activity = activity;
        this.showImmediately = true;
    }

    @Override
    public final void onError(int code, String message) {
        // A load error is only logged; nothing here finishes or redirects the activity.
        Utils.logPair("ad error:", message);
    }

    @Override
    public final void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        activity.cachedAd = ttFullScreenVideoAd;
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public final void onAdClose() {
                AppLog.logObject("onAdClose");
                int requestCode = TouTiaoSplashActivityNewCha.requestCode;
                activity.finish();
            }

            @Override
            public final void onAdShow() {
                AppLog.logObject("onAdShow");
                activity.adShown = true;
            }

            @Override
            public final void onAdVideoBarClick() {
                AppLog.logObject("onAdVideoBarClick");
            }

            @Override
            public final void onSkippedVideo() {
                AppLog.logObject("onSkippedVideo");
            }

            @Override
            public final void onVideoComplete() {
                AppLog.logObject("onVideoComplete");
            }
        });
    }

    @Override
    public final void onFullScreenVideoCached() {
        // The no-argument cache callback only sets the flag and does not show anything.
        activity.adCached = true;
    }

    @Override
    public final void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
        activity.adCached = true;
        AppLog.logObject("onFullScreenVideoCached");
        if (this.showImmediately) {
            // show the cached ad right away
            AppLog.logObject("showNewChaAd");
            // The null check covers a cache callback that arrives without an ad object; adCached
            // was set just above, so it holds here.
            if (!(ttFullScreenVideoAd == null) && activity.adCached) {
                ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.HOME_GET_PROPS, null);
            }
        } else {
            this.activity.cachedAd = ttFullScreenVideoAd;
        }

    }
}
