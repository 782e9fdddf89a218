/*
 * Lazily builds and hands out three executors through one shared instance: one for CPU work, one
 * for IO work and one for delayed tasks. Each is created on first use under the ThreadPoolManager
 * class lock, with a re-check of a volatile field, so concurrent first callers share a single
 * pool. executeCPU can run a task on the calling thread when asked and not on the main thread.
 * Both execute paths ignore null tasks, and scheduling failures are swallowed.
 */
package app.download2;

import com.bytedance.sdk.component.q.p.io_2;
import com.bytedance.sdk.component.q.p.p;
import com.bytedance.sdk.component.utils.jv;
import com.ss.android.socialbase.downloader.gd.y;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import app.util.ToolUtils;

/**
 * 线程池管理器：管理CPU密集型、IO密集型、定时任务线程池
 */
public final class ThreadPoolManager {

    /**
     * 定时任务线程池
     */
    public volatile io_2 scheduledPool;

    /**
     * CPU密集型线程池
     */
    public volatile p cpuPool;

    /**
     * IO密集型线程池
     */
    public volatile p ioPool;

    public p backupPool;

    public static final class SingletonHolder {
        public static final ThreadPoolManager instance = new ThreadPoolManager();
    }

    /** Same single instance as SingletonHolder. */
    public static final class Holder {
        public static final ThreadPoolManager INSTANCE = SingletonHolder.instance;
    }

    /** CPU work; see executeCPU. */
    public final void execute(Runnable runnable, boolean runInlineOffMainThread) {
        executeCPU(runnable, runInlineOffMainThread);
    }

    public final void executeIO(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (this.ioPool == null) {
            synchronized (ThreadPoolManager.class) {
                if (this.ioPool == null) {
                    // Built with the same arguments as cpuPool except the name suffix, so IO and
                    // CPU tasks go to separate pool objects. The suffix is joined to
                    // DownloadManager's class name.
                    this.ioPool = new p(
                            0,
                            Integer.MAX_VALUE,
                            30L,
                            TimeUnit.SECONDS,
                            new SynchronousQueue(),
                            new y(DownloadManager.class.getName().concat("-IOThreadPool"))
                    );
                }
            }
        }
        this.ioPool.execute(runnable);
    }

    public final ScheduledExecutorService getScheduledPool() {
        if (this.scheduledPool == null) {
            synchronized (ThreadPoolManager.class) {
                if (this.scheduledPool == null) {
                    this.scheduledPool = new io_2(
                            0,
                            new y(DownloadManager.class.getName().concat("-ScheduledThreadPool"))
                    );
                }
            }
        }
        return this.scheduledPool;
    }

    /**
     * Any Throwable from scheduling, such as a rejected or null task, goes to jv.y and is not
     * rethrown, so callers get no signal that the task was dropped.
     */
    public final void scheduleDelayed(Runnable runnable, long delayMillis) {
        try {
            getScheduledPool().schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
        } catch (Throwable th) {
            jv.y(th);
        }
    }

    public final void executeCPU(Runnable runnable, boolean runInlineOffMainThread) {
        if (runnable == null) {
            return;
        }
        // Example: executeCPU(task, true) from a worker thread runs the task at once and returns
        // after it finishes. From the main thread, or with false, the task goes to cpuPool.
        if (runInlineOffMainThread && !ToolUtils.isMainThread()) {
            runnable.run();
            return;
        }
        if (this.cpuPool == null) {
            synchronized (ThreadPoolManager.class) {
                if (this.cpuPool == null) {
                    this.cpuPool = new p(
                            0,
                            Integer.MAX_VALUE,
                            30L,
                            TimeUnit.SECONDS,
                            new SynchronousQueue(),
                            new y(DownloadManager.class.getName().concat("-CPUThreadPool"))
                    );
                }
            }
        }
        this.cpuPool.execute(runnable);
    }
}
