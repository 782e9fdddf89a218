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

/**
 * Holds install requests for download ids and replays them one at a time, spacing installs apart.
 */
public final class InstallOnResumeManager
{
  public SoftReference<JumpUnknownSourceActivity> activityRef;
  public final Handler handler = new Handler(Looper.getMainLooper());
  public boolean isScheduled = false;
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
  public final ArrayDeque pendingIds = new ArrayDeque();
  
  public InstallOnResumeManager()
  {
    // Registered once per instance. Holder keeps a single shared instance, so only one listener
    // exists.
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
        long l2 = com.ss.android.socialbase.downloader.da.y.lu().y("install_on_resume_install_interval", 120000L);
        long l1 = System.currentTimeMillis() - InstallOnResumeManager.this.lastResumeTime;
        if (l1 < l2)
        {
          if ((Build.VERSION.SDK_INT < 29) || (!InstallOnResumeManager.this.handler.hasCallbacks(InstallOnResumeManager.this.drainTask))) {
            InstallOnResumeManager.this.handler.postDelayed(InstallOnResumeManager.this.drainTask, l2 - l1);
          }
          return;
        }
        InstallOnResumeManager.this.lastResumeTime = System.currentTimeMillis();
        InstallOnResumeManager.this.drainQueue();
      }
      
      @Override
      public final void lu() {}
    });
  }
  
  public final int install(Context paramContext, int paramInt, boolean paramBoolean)
  {
    int i = InstallLauncher.startInstall(paramContext, paramInt, paramBoolean);
    // A result of 1 sets isScheduled. It stays true until drainQueue finds the queue empty.
    if (i == 1) {
      this.isScheduled = true;
    }
    this.lastInstallTime = System.currentTimeMillis();
    return i;
  }
  
  public final void drainQueue()
  {
    // On API 29 and above, draining waits until y.y().cl() is true.
    if ((Build.VERSION.SDK_INT >= 29) && (!y.y().cl())) {
      return;
    }
    final Integer localInteger;
    synchronized (this.pendingIds)
    {
      localInteger = (Integer)this.pendingIds.poll();
    }
    // Drops any pending drainTask so only the one posted below remains.
    this.handler.removeCallbacks(this.drainTask);
    if (localInteger != null)
    {
      final Context localContext = lu.es();
      // The install itself always runs on the main thread.
      if (Looper.myLooper() != Looper.getMainLooper()) {
        this.handler.post(new Runnable()
        {
          @Override
          public final void run()
          {
            InstallOnResumeManager.this.install(localContext, localInteger.intValue(), false);
          }
        });
      } else {
        install(localContext, localInteger.intValue(), false);
      }
      // Each drained id spaces the next by 20000 ms, until the queue empties.
      this.handler.postDelayed(this.drainTask, 20000L);
      return;
    }
    // An empty queue ends the chain. On API below 29, requestInstall may then install directly
    // again.
    this.isScheduled = false;
  }
  
  /**
   * Returns install's result, or 1 when the request is deferred, queued or dropped. paramBoolean
   * bypasses all throttling.
   */
  public final int requestInstall(final Context paramContext, final int paramInt, final boolean paramBoolean)
  {
    if (paramBoolean) {
      return install(paramContext, paramInt, paramBoolean);
    }
    long l = System.currentTimeMillis() - this.lastInstallTime;
    int i = 0;
    // requests closer than one second to the last install are retried later
    if (l < 1000L)
    {
      this.handler.postDelayed(new Runnable()
      {
        @Override
        public final void run()
        {
          InstallOnResumeManager.this.requestInstall(paramContext, paramInt, paramBoolean);
        }
      }, 1000L);
      return 1;
    }
    if (y.y().cl())
    {
      com.ss.android.socialbase.downloader.h.y.lu("leaves", "on Foreground");
      return install(paramContext, paramInt, paramBoolean);
    }
    // installMode 1 drops background requests while still reporting 1.
    if (InstallConfig.Options.installMode == 1) {
      return 1;
    }
    if (Build.VERSION.SDK_INT < 29) {
      i = 1;
    }
    if ((this.pendingIds.isEmpty()) && (!this.isScheduled) && (i != 0)) {
      return install(paramContext, paramInt, paramBoolean);
    }
    // Oldest ids are dropped until the size is at most install_queue_size (default 3). The offer
    // below can then make it one larger: 3 trimmed stays 3, and adding makes 4.
    int j = com.ss.android.socialbase.downloader.da.y.lu().y("install_queue_size", 3);
    synchronized (this.pendingIds)
    {
      while (this.pendingIds.size() > j) {
        this.pendingIds.poll();
      }
    }
    // Only below API 29 is a timed drain armed (per-download install_queue_timeout, default 20000
    // ms). On 29 and above the listener drains the queue.
    if (i != 0)
    {
      this.handler.removeCallbacks(this.drainTask);
      long l2 = com.ss.android.socialbase.downloader.da.y.y(paramInt).y("install_queue_timeout", 20000L);
      this.handler.postDelayed(this.drainTask, l2);
    }
    synchronized (this.pendingIds)
    {
      // An id already queued is not added twice.
      if (!this.pendingIds.contains(Integer.valueOf(paramInt))) {
        this.pendingIds.offer(Integer.valueOf(paramInt));
      }
      return 1;
    }
  }
  
  public static final class Holder
  {
    public static final InstallOnResumeManager INSTANCE = new InstallOnResumeManager();
  }
}
