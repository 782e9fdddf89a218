package adapter.gdt.callbacks;

import com.qq.e.ads.splash.SplashAD;

import java.util.concurrent.Callable;

/**
 * Callable that asks the splash ad for its zoom-out bitmap, if an ad is loaded.
 */
public final class SplashZoomTask implements Callable {

    public final LiteAdHolder host;

    public SplashZoomTask(LiteAdHolder host) { this.host = host; }

    @Override
    public Object call() {
        SplashAD ad = host.ad;
        if (ad != null) {
            // The bitmap is discarded. call() always returns null, whether or not an ad is loaded.
            ad.getZoomOutBitmap();
        }
        return null;
    }
}
