/*
 * Interaction listener for a shown splash ad. Closing the ad, with any close type, sends the
 * activity to the main screen. Clicks and shows are ignored.
 */
package splash;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.obmeren.channel.ad.LibSplashActivity;

public final class SplashAdCallback implements CSJSplashAd.SplashAdListener {
    public final LibSplashActivity activity;

    public SplashAdCallback(LibSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSplashAdClick(CSJSplashAd ad) {
    }

    @Override
    public final void onSplashAdClose(CSJSplashAd ad, int closeType) {
        this.activity.gotoMain();
    }

    @Override
    public final void onSplashAdShow(CSJSplashAd ad) {
    }
}
