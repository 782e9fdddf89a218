// Stand-in for the Pangle downloader's retry scheduler holder (obfuscated names kept as the app
// uses them): y(scheduler) sets the scheduler asked to retry failed downloads. The stand-in
// downloader has no failed downloads, so it is kept but never asked.
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.st.lu;

public class oe {
    private static volatile cl scheduler;

    public static void y(cl retryScheduler) {
        scheduler = retryScheduler;
    }

    public interface cl {
        void y(lu info, long delayMillis, boolean onlyWifi, int retryCount);
    }
}
