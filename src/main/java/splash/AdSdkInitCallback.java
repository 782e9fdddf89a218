/*
 * Reacts to the result of starting the ad SDK for the splash screen. On failure it clears the
 * activity's mainStarted flag and moves on to the main screen. On success it requests a splash ad
 * with a 6000 ms timeout. When AppConfig.gromoreOpen is set, the request goes through the
 * mediation slot and results reach SplashAdLoadListener. Otherwise the banner ad id is used
 * directly, results reach FallbackSplashAdListener, and a message 1 is also scheduled on the
 * activity's handler after the same delay.
 */
package splash;

import android.app.Activity;

import app.channel2.AppConfig;
import app.config.AdIds;
import app.document.EventBus;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.obmeren.channel.ad.LibSplashActivity;

public final class AdSdkInitCallback implements TTAdSdk.Callback {
    public final LibSplashActivity activity;

    @Override
    public final void fail(int code, String message) {
        this.activity.mainStarted = false;
        this.activity.gotoMain();
    }

    @Override
    public final void success() {
        int defaultValue = LibSplashActivity.DEFAULT_VALUE;
        LibSplashActivity splashActivity = this.activity;
        if (AppConfig.gromoreOpen) {
            TTAdManager adManager = TTAdSdk.getAdManager();
            Activity host = splashActivity;
            TTAdNative adNative = adManager.createAdNative(host);
            String codeId = "103090609";
            // The requested image size is the full screen in pixels, read from the application
            // context's display metrics.
            int width = host.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
            int height = host.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
            // The outer slot uses the fixed code id, while the nested mediation slot carries a
            // pangle request built from the banner ad id and the app id.
            AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(width, height).setMediationAdSlot(new MediationAdSlot.Builder().setMediationSplashRequestInfo(new PangleSplashRequestInfo(AdIds.bannerAdId, AdIds.appId)).build()).build();
            TTAdNative.CSJSplashAdListener listener = new SplashAdLoadListener(splashActivity);
            int timeout = 6000;
            adNative.loadSplashAd(adSlot, listener, timeout);
        } else {
            // This ad native is kept on the activity rather than in a local variable, so the
            // activity can reach it later.
            splashActivity.ttAdNative = TTAdSdk.getAdManager().createAdNative(splashActivity);
            {
                {
                    int timeout = 6000;
                    // Message 1 is posted after the same 6000 ms used as the load timeout; the
                    // activity's handler decides what it does.
                    splashActivity.handler.sendEmptyMessageDelayed(1, timeout);
                    AdSlot adSlot = (new AdSlot.Builder()).setCodeId(AdIds.bannerAdId).setSupportDeepLink(true).setImageAcceptedSize(EventBus.getScreenWidth(splashActivity), EventBus.getScreenHeight(splashActivity)).build();
                    TTAdNative.CSJSplashAdListener listener = new FallbackSplashAdListener(splashActivity);
                    splashActivity.ttAdNative.loadSplashAd(adSlot, listener, timeout);
                }
            }
        }
    }

    public AdSdkInitCallback(LibSplashActivity activity) {
        this.activity = activity;
    }
}
