/*
 * Shows the holder's loaded ad into a given container, using showAd for type 2 and
 * showFullScreenAd for types 0 and 1, while any other type shows nothing. Both branches below use
 * this same type dispatch and differ only in whether the container is mounted first.
 */
package adapter.gdt.callbacks;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public final class SplashAdShower implements Runnable {

    public final LiteAdHolder host;
    public final ViewGroup container;

    public SplashAdShower(LiteAdHolder host, ViewGroup container) {
        this.host = host;
        this.container = container;
    }

    @Override
    public final void run() {
        // Nothing can be shown without a loaded ad or a target container.
        if (host.ad == null || container == null) {
            return;
        }
        
        container.removeAllViews();
        Context context = container.getContext();
        
        if (context instanceof Activity) {
            ViewGroup contentView = ((Activity) context).findViewById(android.R.id.content);
            
            // A detached container is mounted invisibly into the activity while the ad is shown,
            // then removed again
            if (container.getParent() == null) {
                // If the activity has no content view, the ad is still shown into the detached
                // container without mounting it.
                if (contentView != null) {
                    container.setAlpha(0f);
                    contentView.addView(container);
                }
                if (host.type == 2) {
                    host.ad.showAd(container);
                } else {
                    if (host.type == 0 || host.type == 1) {
                        host.ad.showFullScreenAd(container);
                    }
                }
                if (contentView != null) {
                    contentView.removeView(container);
                    container.setAlpha(1f);
                }
                return;
            }
        }

        // Reached when the context is not an Activity or the container already has a parent, so
        // the container is shown into as it is.
        if (host.type == 2) {
            host.ad.showAd(container);
        } else {
            if (host.type == 0 || host.type == 1) {
                host.ad.showFullScreenAd(container);
            }
        }
    }
}
