// Stand-in for the Pangle SDK's thread pool (obfuscated name kept as the app uses it): a plain
// ThreadPoolExecutor.
package com.bytedance.sdk.component.q.p;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class p extends ThreadPoolExecutor {
    public p(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
             BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }
}
