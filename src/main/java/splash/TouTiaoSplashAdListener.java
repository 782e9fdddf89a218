/*
 * Interaction listener for the splash ad shown by TouTiaoSplashActivity2. Closing the ad clears
 * adLoaded and moves to the main screen. Clicks and shows are only logged.
 */
package splash;

import app.log.AppLog;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.obmeren.channel.ad.TouTiaoSplashActivity2;

public final class TouTiaoSplashAdListener implements CSJSplashAd.SplashAdListener {
    public final TouTiaoSplashActivity2 activity;

    public TouTiaoSplashAdListener(TouTiaoSplashActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onSplashAdClick(CSJSplashAd ad) {
        AppLog.logObject("onSplashAdClick =====");
    }

    @Override
    public final void onSplashAdClose(CSJSplashAd ad, int closeType) {
        // Every close type takes this same path, whatever closeType holds.
        this.activity.adLoaded = false;
        this.activity.gotoMain();
        AppLog.logObject("onSplashAdShowonSplashAdClose =====");
    }

    @Override
    public final void onSplashAdShow(CSJSplashAd ad) {
        AppLog.logObject("onSplashAdShow =====");
    }
}
