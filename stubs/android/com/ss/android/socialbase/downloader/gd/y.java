// Stand-in for the Pangle downloader's thread factory (obfuscated name kept as the app uses it):
// makes threads named "<prefix>-<n>".
package com.ss.android.socialbase.downloader.gd;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class y implements ThreadFactory {
    private final String prefix;
    private final AtomicInteger count = new AtomicInteger();

    public y(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, prefix + "-" + count.incrementAndGet());
    }
}
