/*
 * Load and render listener for TouTiaoSplashActivity2's splash ad. A load failure or a render
 * failure clears adLoaded, goes to the main screen and logs the SDK message; the render case also
 * logs the error code. A load success sets adLoaded. A render success passes the ad with the
 * activity's splash container to showSplashAd.
 */
package splash;

import app.log.AppLog;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.obmeren.channel.ad.TouTiaoSplashActivity2;

public final class TouTiaoSplashLoadListener implements TTAdNative.CSJSplashAdListener {
    public final TouTiaoSplashActivity2 activity;

    public TouTiaoSplashLoadListener(TouTiaoSplashActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onSplashLoadFail(CSJAdError error) {
        this.activity.adLoaded = false;
        this.activity.gotoMain();
        AppLog.logObject("ad error1:" + error.getMsg());
    }

    @Override
    public final void onSplashLoadSuccess(CSJSplashAd ad) {
        this.activity.adLoaded = true;
    }

    @Override
    public final void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
        this.activity.adLoaded = false;
        this.activity.gotoMain();
        AppLog.logObject("onSplashRenderFail ================" + error.getMsg() + ", code:" + error.getCode());
    }

    @Override
    public final void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        TouTiaoSplashActivity2 splashActivity = this.activity;
        // showSplashAd is static, so it receives the activity explicitly along with that
        // activity's container.
        TouTiaoSplashActivity2.showSplashAd(splashActivity, csjSplashAd, splashActivity.splashContainer);
    }
}
