package com.obmeren.channel.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import app.config.AdIds;

import splash.NewChaVideoAdListener;

/**
 * Full-screen video ad ("new interstitial") shown as its own screen: it loads the ad and shows it
 * once cached (NewChaVideoAdListener); closing the ad closes the screen. When no ad is shown within
 * the timeout the screen closes by itself. Started for a result with requestCode.
 */
public class TouTiaoSplashActivityNewCha extends Activity {
    public static int requestCode = 1001;
    public static final int LOAD_TIMEOUT_MILLIS = 6000;

    public TTFullScreenVideoAd cachedAd;
    public boolean adCached;
    public boolean adShown;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (!adShown && !isFinishing()) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String codeId = !TextUtils.isEmpty(AdIds.interstitialAdId) ? AdIds.interstitialAdId : AdIds.rewardVideoAdId;
        if (TextUtils.isEmpty(AdIds.appId) || TextUtils.isEmpty(codeId)) {
            finish();
            return;
        }
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
        handler.postDelayed(timeout, LOAD_TIMEOUT_MILLIS);
        adNative.loadFullScreenVideoAd(adSlot, new NewChaVideoAdListener(this));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeout);
        cachedAd = null;
        super.onDestroy();
    }
}
