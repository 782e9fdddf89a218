package adapter.gdt.callbacks;

import android.content.Context;

import com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction;
import com.bytedance.msdk.adapter.gdt.base.config.MediationAdSlotValueSet;
import com.qq.e.ads.splash.SplashAD;

/**
 * GDT splash ad for the mediation layer: preload fetches it, SplashAdShower shows it. type 2 is a
 * normal splash, 0 and 1 full-screen ones. The load result goes to the loader once (notifier).
 */
public final class LiteAdHolder {

    /** Remembers that a load result was reported, so it is reported only once. */
    public static final class Notifier {
        private boolean notifiedSuccess;
        private boolean notifiedFail;

        public synchronized boolean notifySuccess() {
            if (notifiedSuccess || notifiedFail) {
                return false;
            }
            notifiedSuccess = true;
            return true;
        }

        public synchronized boolean notifyFail() {
            if (notifiedSuccess || notifiedFail) {
                return false;
            }
            notifiedFail = true;
            return true;
        }

        public synchronized boolean hasNotifySuccess() {
            return notifiedSuccess;
        }

        public synchronized boolean hasNotifyFail() {
            return notifiedFail;
        }
    }

    public final MediationAdLoaderBaseFunction loader;
    public final MediationAdSlotValueSet slot;
    public final Notifier notifier = new Notifier();
    public SplashAD ad;
    public int type = 2;

    public LiteAdHolder(MediationAdLoaderBaseFunction loader, MediationAdSlotValueSet slot) {
        this.loader = loader;
        this.slot = slot;
    }

    /**
     * Fetches the splash ad without showing it (full screen for type 0 and 1); the result is
     * reported to the loader: success when the SDK holds a valid ad, else "no ad".
     */
    public void preload(Context context, int type, boolean reportResult) {
        this.type = type;
        String posId = slot != null ? slot.getADNNetworkSlotId() : null;
        ad = new SplashAD(context, posId);
        if (type == 0 || type == 1) {
            ad.fetchFullScreenAdOnly();
        } else {
            ad.fetchAdOnly();
        }
        if (!reportResult || loader == null) {
            return;
        }
        if (ad.isValid()) {
            if (notifier.notifySuccess()) {
                loader.notifyAdSuccess(this, null);
            }
        } else if (notifier.notifyFail()) {
            loader.notifyAdFailed(80001, "no ad");
        }
    }
}
