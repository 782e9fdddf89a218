package adlistener;

import android.util.Log;

/**
 * Load callback of a full-screen (interstitial) ad request. The build has no AdMob SDK, so a
 * request never delivers an ad; subclasses override what they need.
 */
public abstract class AbsFullAdLoadingListener {
    public static final String TAG = "FullAdLoading";

    /** The ad arrived and can be shown. */
    public void onAdLoaded(Object ad) {
        Log.d(TAG, "onAdLoaded " + getClass().getSimpleName());
    }

    /** No ad: code and message of the ad network. */
    public void onAdFailedToLoad(int code, String message) {
        Log.d(TAG, "onAdFailedToLoad " + getClass().getSimpleName() + " " + code + " " + message);
    }
}
