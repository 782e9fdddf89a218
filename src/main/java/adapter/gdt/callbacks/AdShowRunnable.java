/*
 * When run, shows the holder's loaded ad on the stored activity; nothing happens while the holder
 * has no ad.
 */
package adapter.gdt.callbacks;

import android.app.Activity;

public final class AdShowRunnable implements Runnable {
    public final AdSdkInitializer holder;
    public final Activity activity;

    public AdShowRunnable(AdSdkInitializer holder, Activity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.holder.ad != null) {
            // Under server bidding, the ad's own eCPM is set back as its bid price before it is
            // shown.
            if (this.holder.adSlot.isServerBidding()) {
                this.holder.ad.setBidECPM(this.holder.ad.getECPM());
            }
            this.holder.ad.showAD(this.activity);
        }
    }
}
