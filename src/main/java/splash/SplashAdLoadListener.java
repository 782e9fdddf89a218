/*
 * Receives the results of the mediated splash ad load that AdSdkInitCallback requests. A load
 * failure clears mainStarted, goes to the main screen and logs the SDK message. A load success
 * sets mainStarted. A render success passes the ad and the splash container to
 * LibSplashActivity.showSplashAd.
 */
package splash;

import app.log.AppLog;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.obmeren.channel.ad.LibSplashActivity;

public final class SplashAdLoadListener implements TTAdNative.CSJSplashAdListener {
    public final LibSplashActivity activity;

    public SplashAdLoadListener(LibSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSplashLoadFail(CSJAdError csjAdError) {
        this.activity.mainStarted = false;
        this.activity.gotoMain();
        AppLog.logObject("ad error1:" + csjAdError.getMsg());
    }

    @Override
    public final void onSplashLoadSuccess(CSJSplashAd ad) {
        this.activity.mainStarted = true;
    }

    @Override
    public final void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
        // A render failure here only clears the flag; gotoMain is not called in this method.
        this.activity.mainStarted = false;
    }

    @Override
    public final void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        LibSplashActivity splashActivity = this.activity;
        LibSplashActivity.showSplashAd(splashActivity, csjSplashAd, splashActivity.splashContainer);
    }
}
