// Stand-in for the Pangle downloader's retry job service (obfuscated field name kept as the app
// reads it: OooO0O0 is the service state). The stand-in downloader has no failed downloads to
// retry, so a job finishes at once.
package com.ss.android.socialbase.appdownloader;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class RetryJobSchedulerService extends JobService {
    public static int OooO0O0;

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
