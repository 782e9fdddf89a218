/*
 * Splash load listener for TouTiaoSplashActivity2. A load success sets adLoaded. A load failure or
 * a render failure clears adLoaded and goes to the main screen. A rendered ad is shown in the
 * activity's splash container through the static showSplashAd.
 */
package splash;

import app.log.AppLog;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.obmeren.channel.ad.TouTiaoSplashActivity2;

public final class TouTiaoSplashRenderListener implements TTAdNative.CSJSplashAdListener {
    public final TouTiaoSplashActivity2 activity;

    public TouTiaoSplashRenderListener(TouTiaoSplashActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onSplashLoadFail(CSJAdError error) {
        this.activity.adLoaded = false;
        this.activity.gotoMain();
        // The load-failure log includes the SDK message, while the render-failure log below is
        // fixed text with no error details.
        AppLog.logObject("ad error:" + error.getMsg());
    }

    @Override
    public final void onSplashLoadSuccess(CSJSplashAd ad) {
        this.activity.adLoaded = true;
    }

    @Override
    public final void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
        this.activity.adLoaded = false;
        this.activity.gotoMain();
        AppLog.logObject("onSplashRenderFail =================");
    }

    @Override
    public final void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        TouTiaoSplashActivity2 splashActivity = this.activity;
        TouTiaoSplashActivity2.showSplashAd(splashActivity, csjSplashAd, splashActivity.splashContainer);
    }
}
