// Stand-in for the GDT SDK's unified interstitial ad. No ad is ever fetched: loadAD() answers
// onNoAD on the main looper, and there is never anything to show.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD extends LiteAbstractAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(80001, "no ad")));
        }
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void showFullScreenAD(Activity activity) {
    }
}
