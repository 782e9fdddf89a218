/*
 * Shows the holder's interstitial full screen in the given activity when run, and does nothing if
 * the holder has no ad.
 */
package adapter.gdt.callbacks;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public final class InterstitialShowRunnable implements Runnable {
    public final InterstitialAdHolder holder;
    public final Activity activity;

    public InterstitialShowRunnable(InterstitialAdHolder holder, Activity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public final void run() {
        UnifiedInterstitialAD ad = holder.interstitialAd;
        // There is no validity check here; any non-null ad is asked to show.
        if (ad != null) {
            ad.showFullScreenAD(activity);
        }
    }
}
