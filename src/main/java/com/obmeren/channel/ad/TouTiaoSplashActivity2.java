package com.obmeren.channel.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.config.AdIds;

import splash.TouTiaoSplashAdListener;
import splash.TouTiaoSplashLoadListener;

/**
 * Splash ad shown over the running app (hot start). It asks the ad SDK for a splash ad and shows it
 * in splashContainer; when there is no ad, the ad fails or is closed, or nothing arrives within the
 * timeout, gotoMain closes this screen and the app continues where it was.
 */
public class TouTiaoSplashActivity2 extends Activity {
    public static final int LOAD_TIMEOUT_MILLIS = 6000;

    public FrameLayout splashContainer;
    /** True while a loaded splash ad waits to be shown or is on screen. */
    public boolean adLoaded;
    public boolean mainStarted;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (!adLoaded) {
                gotoMain();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashContainer = new FrameLayout(this);
        setContentView(splashContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String codeId = !TextUtils.isEmpty(AdIds.openAdId) ? AdIds.openAdId : AdIds.splashAdId;
        if (TextUtils.isEmpty(AdIds.appId) || TextUtils.isEmpty(codeId)) {
            gotoMain();
            return;
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(width, height).build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
        handler.postDelayed(timeout, LOAD_TIMEOUT_MILLIS);
        adNative.loadSplashAd(adSlot, new TouTiaoSplashLoadListener(this), LOAD_TIMEOUT_MILLIS);
    }

    /** Shows the rendered ad in container; without an ad or container the screen closes. */
    public static void showSplashAd(TouTiaoSplashActivity2 activity, CSJSplashAd ad, FrameLayout container) {
        if (activity.isFinishing() || ad == null || container == null) {
            activity.gotoMain();
            return;
        }
        activity.adLoaded = true;
        ad.setSplashAdListener(new TouTiaoSplashAdListener(activity));
        container.removeAllViews();
        ad.showSplashView(container);
    }

    /** Leaves the splash for the screen below it; runs once. */
    public void gotoMain() {
        if (mainStarted) {
            return;
        }
        mainStarted = true;
        handler.removeCallbacks(timeout);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The splash cannot be skipped with back while an ad is on screen.
        if (!adLoaded) {
            gotoMain();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeout);
        super.onDestroy();
    }
}
