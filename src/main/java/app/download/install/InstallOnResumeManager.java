/*
 * Spaces out and queues install launches by download id. requestInstall either installs at once,
 * retries itself after one second, drops the request, or adds the id to a bounded FIFO queue.
 * drainQueue takes one id at a time, installs it on the main thread and schedules itself again
 * after 20 s until the queue is empty. On API 29 and above, drainQueue does nothing while
 * y.y().cl() is false. The listener registered in the constructor starts drains no more often than
 * a configured interval. Holder supplies a single shared instance.
 */
package app.download.install;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.ss.android.socialbase.downloader.downloader.lu;
import com.ss.android.socialbase.downloader.y.y;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;

public final class InstallOnResumeManager
{
  public SoftReference<JumpUnknownSourceActivity> activityRef;
  /**
   * Main-looper handler; each install posted from here and each drainTask post runs on the UI
   * thread.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Set when an install starts and cleared only when drainQueue finds the queue empty; while it is
   * set, requestInstall below API 29 queues new ids instead of installing them.
   */
  public boolean isScheduled = false;
  /**
   * Updated after every install attempt, whether or not it started, and used for the one-second
   * spacing in requestInstall.
   */
  public long lastInstallTime;
  public long lastResumeTime;
  public final Runnable drainTask = new Runnable()
  {
    @Override
    public final void run()
    {
      InstallOnResumeManager.this.drainQueue();
    }
  };
  /**
   * Queue of Integer download ids. poll, the trim loop and offer all lock on it.
   */
  public final ArrayDeque pendingIds = new ArrayDeque();
  
  public InstallOnResumeManager()
  {
    y.y().y(new y.y_2()
    {
      @Override
      public final void cl()
      {
        if (InstallOnResumeManager.this.pendingIds.isEmpty()) {
          return;
        }
        // Drains at most once per interval (default 120000 ms). For example, 30000 ms after the
        // last drain, drainTask is posted 90000 ms later unless it is already pending (checked on
        // API 29 and above).
        long drainInterval = com.ss.android.socialbase.downloader.da.y.lu().y("install_on_resume_install_interval", 120000L);
        long sinceLastResume = System.currentTimeMillis() - InstallOnResumeManager.this.lastResumeTime;
        if (sinceLastResume < drainInterval)
        {
          if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) || (!InstallOnResumeManager.this.handler.hasCallbacks(InstallOnResumeManager.this.drainTask))) {
            InstallOnResumeManager.this.handler.postDelayed(InstallOnResumeManager.this.drainTask, drainInterval - sinceLastResume);
          }
          return;
        }
        // The time is recorded before draining, so a second callback within the interval is
        // deferred instead of starting another drain.
        InstallOnResumeManager.this.lastResumeTime = System.currentTimeMillis();
        InstallOnResumeManager.this.drainQueue();
      }
      
      @Override
      public final void lu() {}
    });
  }
  
  public final int install(Context context, int downloadId, boolean ignorePermission)
  {
    // Only RESULT_STARTED marks a drain chain as active.
    int result = InstallLauncher.startInstall(context, downloadId, ignorePermission);
    if (result == InstallLauncher.RESULT_STARTED) {
      this.isScheduled = true;
    }
    this.lastInstallTime = System.currentTimeMillis();
    return result;
  }
  
  public final void drainQueue()
  {
    // The queue is left untouched and drainTask is not reposted, so the next drain has to come
    // from the listener or a post already pending.
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && (!y.y().cl())) {
      return;
    }
    final Integer downloadId;
    synchronized (this.pendingIds)
    {
      downloadId = (Integer)this.pendingIds.poll();
    }
    // Removes any pending drainTask so that the repost below leaves at most one in the handler.
    this.handler.removeCallbacks(this.drainTask);
    if (downloadId != null)
    {
      final Context context = lu.es();
      // Installs always run on the main thread; a call from another thread is posted instead of
      // running inline.
      if (Looper.myLooper() != Looper.getMainLooper()) {
        this.handler.post(new Runnable()
        {
          @Override
          public final void run()
          {
            InstallOnResumeManager.this.install(context, downloadId.intValue(), false);
          }
        });
      } else {
        install(context, downloadId.intValue(), false);
      }
      // The next id is taken 20000 ms later; the chain ends only when poll returns null.
      this.handler.postDelayed(this.drainTask, 20000L);
      return;
    }
    // An empty queue ends the chain and allows direct installs again below API 29.
    this.isScheduled = false;
  }
  
  /**
   * Returns install's result, or 1 when the request is deferred, queued or dropped. force
   * bypasses all throttling.
   */
  public final int requestInstall(final Context context, final int downloadId, final boolean force)
  {
    if (force) {
      return install(context, downloadId, force);
    }
    long sinceLastInstall = System.currentTimeMillis() - this.lastInstallTime;
    int belowQ = 0;
    // requests closer than one second to the last install are retried later
    if (sinceLastInstall < 1000L)
    {
      this.handler.postDelayed(new Runnable()
      {
        @Override
        public final void run()
        {
          // The retry repeats every check with the same arguments, so it can be delayed again,
          // queued or dropped.
          InstallOnResumeManager.this.requestInstall(context, downloadId, force);
        }
      }, 1000L);
      return 1;
    }
    if (y.y().cl())
    {
      com.ss.android.socialbase.downloader.h.y.lu("leaves", "on Foreground");
      return install(context, downloadId, force);
    }
    // With installMode 1, a request made while y.y().cl() is false is dropped, not queued.
    if (InstallConfig.Options.installMode == 1) {
      return 1;
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      belowQ = 1;
    }
    // Below API 29, when nothing is queued and no drain chain is active, the request installs at
    // once.
    if ((this.pendingIds.isEmpty()) && (!this.isScheduled) && (belowQ != 0)) {
      return install(context, downloadId, force);
    }
    int maxQueueSize = com.ss.android.socialbase.downloader.da.y.lu().y("install_queue_size", 3);
    synchronized (this.pendingIds)
    {
      // Drops the oldest ids while the size is above the limit (default 3); for example, 5 queued
      // with a limit of 3 becomes 3, and adding the new id below can bring it to 4.
      while (this.pendingIds.size() > maxQueueSize) {
        this.pendingIds.poll();
      }
    }
    // Below API 29, each queued request restarts the drain timer using that download's own timeout
    // (default 20000 ms); on API 29 and above, the queue waits for the listener or a chain already
    // running.
    if (belowQ != 0)
    {
      this.handler.removeCallbacks(this.drainTask);
      long queueTimeout = com.ss.android.socialbase.downloader.da.y.y(downloadId).y("install_queue_timeout", 20000L);
      this.handler.postDelayed(this.drainTask, queueTimeout);
    }
    synchronized (this.pendingIds)
    {
      // An id already queued is not added again; the result is 1 either way.
      if (!this.pendingIds.contains(Integer.valueOf(downloadId))) {
        this.pendingIds.offer(Integer.valueOf(downloadId));
      }
      return 1;
    }
  }
  
  public static final class Holder
  {
    /**
     * Created when Holder is first used, and only once, because the JVM initializes a class a
     * single time.
     */
    public static final InstallOnResumeManager INSTANCE = new InstallOnResumeManager();
  }
}
