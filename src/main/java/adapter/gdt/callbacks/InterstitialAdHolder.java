/*
 * Creates and loads a GDT unified interstitial for the position id it was given, and reports the
 * load outcome to the mediation loader through its listener. init needs an Activity context, and
 * only the receive and no-ad callbacks act; the show-time callbacks do nothing here.
 */
package adapter.gdt.callbacks;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * GDT interstitial for the mediation layer: init creates and loads it (an Activity is needed),
 * and the load result goes to the loader.
 */
public final class InterstitialAdHolder {
    public final MediationAdLoaderBaseFunction loader;
    public final String posId;
    public UnifiedInterstitialAD interstitialAd;

    public InterstitialAdHolder(MediationAdLoaderBaseFunction loader, String posId) {
        this.loader = loader;
        this.posId = posId;
    }

    public void init(Context context) {
        // Any other Context, null included, fails the load with code 80000 and no ad object is
        // created.
        if (!(context instanceof Activity)) {
            if (loader != null) {
                loader.notifyAdFailed(80000, "context is not an Activity");
            }
            return;
        }
        // listener is an instance field set during construction, so it is already non-null when
        // init runs even though it is declared below.
        interstitialAd = new UnifiedInterstitialAD((Activity) context, posId, listener);
        interstitialAd.loadAD();
    }

    public final UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            if (loader != null) {
                // The holder itself, not the SDK ad, is what the loader receives as the loaded ad.
                loader.notifyAdSuccess(InterstitialAdHolder.this, null);
            }
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onNoAD(AdError adError) {
            if (loader != null) {
                // A null AdError still reports a failure, as code -1 with the message "no ad".
                loader.notifyAdFailed(adError != null ? adError.getErrorCode() : -1,
                        adError != null ? adError.getErrorMsg() : "no ad");
            }
        }

        @Override
        public void onADOpened() {
        }

        @Override
        public void onADExposure() {
        }

        @Override
        public void onADClicked() {
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onADClosed() {
        }

        @Override
        public void onRenderSuccess() {
        }

        @Override
        public void onRenderFail() {
        }
    };
}
