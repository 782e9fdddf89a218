// Stand-in for the Pangle (CSJ) SDK entry point. init() keeps the config, start() tells the
// callback success, and the ad loaders it hands out answer every load with "no ad" through the
// listener's failure callback. All callbacks are posted on the main looper; nothing reaches a host.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static final int NO_AD_CODE = 80001;
    private static final String NO_AD_MESSAGE = "no ad";

    private static volatile TTAdConfig config;

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        if (callback == null) {
            return;
        }
        if (config == null) {
            post(() -> callback.fail(4000, "init not called"));
        } else {
            post(callback::success);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static TTAdManager getAdManager() {
        return context -> new NoFillAdNative();
    }

    /** Loader that has no ads to give: every request fails with "no ad". */
    private static final class NoFillAdNative implements TTAdNative {
        @Override
        public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeoutMillis) {
            post(() -> listener.onSplashLoadFail(new CSJAdError(NO_AD_CODE, NO_AD_MESSAGE)));
        }

        @Override
        public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
            post(() -> listener.onError(NO_AD_CODE, NO_AD_MESSAGE));
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
            post(() -> listener.onError(NO_AD_CODE, NO_AD_MESSAGE));
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            post(() -> listener.onError(NO_AD_CODE, NO_AD_MESSAGE));
        }
    }
}
