/*
 * Schedules a retry of one download as an Android JobScheduler job served by
 * RetryJobSchedulerService. The job id is downloadInfo.st(), so any earlier job for that download
 * is cancelled first and then replaced. When downloadInfo.cw() is true, the b callback gets
 * y(info, 2, 3) before scheduling and y(info, 3, 3) after a successful schedule. Failures are
 * logged and not rethrown.
 */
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
  public final void y(lu downloadInfo, long delay, boolean unmeteredOnly, int paramInt)
  {
    int serviceState = RetryJobSchedulerService.OooO0O0;
    // A null download or a delay of zero or less schedules nothing and sends no callback.
    if ((downloadInfo == null) || (delay <= 0L)) {
      return;
    }
    Context context = com.ss.android.socialbase.downloader.downloader.lu.es();
    if (context == null) {
      return;
    }
    if (downloadInfo.cw())
    {
      b callback = st.cl(com.ss.android.socialbase.downloader.downloader.lu.es()).cl();
      if (callback != null) {
        callback.y(downloadInfo, 2, 3);
      }
    }
    try
    {
      JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
      if (jobScheduler != null)
      {
        try
        {
          // A failed cancel is only logged; scheduling still goes ahead.
          jobScheduler.cancel(downloadInfo.st());
        }
        catch (Throwable e)
        {
          jv.y(e);
        }
        long deadline;
        // delayed retry gets a deadline; otherwise retry after one second without deadline
        if ((paramInt != 0) && ((!unmeteredOnly) || (paramInt == 2)))
        {
          // For example, delay 30000 with paramInt 1 and unmeteredOnly false gives a minimum
          // latency of 30000 ms and a deadline of 90000 ms; the same call with unmeteredOnly true
          // takes the else branch, so the job waits 1000 ms with no deadline.
          deadline = delay + 60000L;
        }
        else
        {
          delay = 1000L;
          deadline = 0L;
        }
        // Network type is 1 (any network) when unmeteredOnly is false and 2 (unmetered) when true.
        JobInfo.Builder builder = new JobInfo.Builder(downloadInfo.st(), new ComponentName(context.getPackageName(), RetryJobSchedulerService.class.getName())).setMinimumLatency(delay).setRequiredNetworkType(!unmeteredOnly ? JobInfo.NETWORK_TYPE_ANY : JobInfo.NETWORK_TYPE_UNMETERED).setRequiresCharging(false).setRequiresDeviceIdle(false);
        if (deadline > 0L) {
          builder.setOverrideDeadline(deadline);
        }
        // JobScheduler.schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so a value above
        // zero means the job was accepted.
        int result = jobScheduler.schedule(builder.build());
        if ((result > 0) && (downloadInfo.cw()))
        {
          b callback = st.cl(com.ss.android.socialbase.downloader.downloader.lu.es()).cl();
          if (callback != null) {
            callback.y(downloadInfo, 3, 3);
          }
        }
        if (result <= 0) {
          y.p("RetrySchedulerService", "schedule err errCode = " + result);
        }
      }
    }
    catch (Throwable e)
    {
      jv.y(e);
    }
  }
}
