package app.download.install;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.bytedance.sdk.component.utils.jv;
import com.ss.android.socialbase.appdownloader.RetryJobSchedulerService;
import com.ss.android.socialbase.downloader.downloader.b;
import com.ss.android.socialbase.downloader.downloader.st;
import com.ss.android.socialbase.downloader.h.y;
import com.ss.android.socialbase.downloader.impls.oe;
import com.ss.android.socialbase.downloader.st.lu;

public final class RetryJobScheduler
  implements oe.cl
{
  @Override
  public final void y(lu paramDownloadInfo, long paramLong, boolean paramBoolean, int paramInt)
  {
    int serviceState = RetryJobSchedulerService.OooO0O0;
    // Nothing is scheduled for a null download, a delay of zero or less, or when no context is
    // available.
    if ((paramDownloadInfo == null) || (paramLong <= 0L)) {
      return;
    }
    Context localContext = com.ss.android.socialbase.downloader.downloader.lu.es();
    if (localContext == null) {
      return;
    }
    int j = 2;
    // When cw() is true, the callback gets (2, 3) before scheduling and (3, 3) only after a
    // successful schedule.
    if (paramDownloadInfo.cw())
    {
      b localCallback = st.cl(com.ss.android.socialbase.downloader.downloader.lu.es()).cl();
      if (localCallback != null) {
        localCallback.y(paramDownloadInfo, 2, 3);
      }
    }
    try
    {
      JobScheduler localJobScheduler = (JobScheduler)localContext.getSystemService("jobscheduler");
      if (localJobScheduler != null)
      {
        try
        {
          // Any job already pending under this download's id is cancelled first. A failed cancel
          // is logged and scheduling continues.
          localJobScheduler.cancel(paramDownloadInfo.st());
        }
        catch (Throwable localThrowable)
        {
          jv.y(localThrowable);
        }
        long l;
        // delayed retry gets a deadline; otherwise retry after one second without deadline
        if ((paramInt != 0) && ((!paramBoolean) || (paramInt == 2)))
        {
          // Deadline is the delay plus 60 s. For example, a 5000 ms delay gives a 65000 ms
          // deadline.
          l = paramLong + 60000L;
        }
        else
        {
          paramLong = 1000L;
          // A deadline of 0 makes the check below skip setOverrideDeadline.
          l = 0L;
        }
        // Network type is 1 (any network) when paramBoolean is false and 2 (unmetered) when true.
        JobInfo.Builder localBuilder = new JobInfo.Builder(paramDownloadInfo.st(), new ComponentName(localContext.getPackageName(), RetryJobSchedulerService.class.getName())).setMinimumLatency(paramLong).setRequiredNetworkType(!paramBoolean ? 1 : j).setRequiresCharging(false).setRequiresDeviceIdle(false);
        if (l > 0L) {
          localBuilder.setOverrideDeadline(l);
        }
        int i = localJobScheduler.schedule(localBuilder.build());
        if ((i > 0) && (paramDownloadInfo.cw()))
        {
          b localCallback = st.cl(com.ss.android.socialbase.downloader.downloader.lu.es()).cl();
          if (localCallback != null) {
            localCallback.y(paramDownloadInfo, 3, 3);
          }
        }
        // schedule returns a value of 0 or less on failure. That value is only logged, with no
        // retry.
        if (i <= 0) {
          y.p("RetrySchedulerService", "schedule err errCode = " + i);
        }
      }
    }
    catch (Throwable localThrowable)
    {
      jv.y(localThrowable);
    }
  }
}
