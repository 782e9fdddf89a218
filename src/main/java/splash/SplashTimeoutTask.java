/*
 * Runnable that, when run, calls LibSplashActivity.tryShowSplash with the activity given to its
 * constructor.
 */
package splash;

import com.obmeren.channel.ad.LibSplashActivity;

public final class SplashTimeoutTask implements Runnable {
    public final LibSplashActivity activity;

    public SplashTimeoutTask(LibSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LibSplashActivity.tryShowSplash(this.activity);
    }
}
