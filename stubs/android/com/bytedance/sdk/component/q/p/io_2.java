// Stand-in for the Pangle SDK's scheduled thread pool (obfuscated name kept as the app uses it): a
// plain ScheduledThreadPoolExecutor.
package com.bytedance.sdk.component.q.p;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public class io_2 extends ScheduledThreadPoolExecutor {
    public io_2(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
    }
}
