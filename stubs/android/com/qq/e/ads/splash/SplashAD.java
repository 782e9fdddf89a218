// Stand-in for the GDT SDK's splash ad. It never holds an ad, so showing draws nothing and
// there is no zoom-out bitmap.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.qq.e.ads.LiteAbstractAD;

public class SplashAD extends LiteAbstractAD {
    public SplashAD() {
    }

    public SplashAD(Context context, String posId) {
    }

    /** Nothing is fetched; the ad stays invalid. */
    public void fetchAdOnly() {
    }

    /** Nothing is fetched; the ad stays invalid. */
    public void fetchFullScreenAdOnly() {
    }

    public void showAd(ViewGroup container) {
    }

    public void showFullScreenAd(ViewGroup container) {
    }

    public Bitmap getZoomOutBitmap() {
        return null;
    }
}
