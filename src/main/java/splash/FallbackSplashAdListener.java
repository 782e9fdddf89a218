/*
 * Handles the direct splash ad request made when mediation is off. A load failure or a render
 * failure clears the activity's mainStarted flag and sends it to the main screen. A load success
 * sets the flag. A render success hands the ad and the activity's splash container to
 * LibSplashActivity.showSplashAd.
 */
package splash;

import app.config.AdIds;
import app.ui.AdEventDispatcher;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.obmeren.channel.ad.LibSplashActivity;

public final class FallbackSplashAdListener implements TTAdNative.CSJSplashAdListener {
    public final LibSplashActivity activity;

    public FallbackSplashAdListener(LibSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSplashLoadFail(CSJAdError csjAdError) {
        this.activity.mainStarted = false;
        this.activity.gotoMain();
        // The log runs after gotoMain and receives the SDK error text, the package name and the
        // banner ad id.
        AdEventDispatcher.logInfo(new StringBuilder("ad error:").append(csjAdError.getMsg()).append("pkg:").append(this.activity.getPackageName()).append("ID:"), AdIds.bannerAdId);
    }

    @Override
    public final void onSplashLoadSuccess(CSJSplashAd ad) {
        this.activity.mainStarted = true;
    }

    @Override
    public final void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
        this.activity.mainStarted = false;
        this.activity.gotoMain();
    }

    @Override
    public final void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        LibSplashActivity splashActivity = this.activity;
        LibSplashActivity.showSplashAd(splashActivity, csjSplashAd, splashActivity.splashContainer);
    }
}
