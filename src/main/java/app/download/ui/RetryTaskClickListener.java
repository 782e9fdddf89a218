/*
 * Button handler for DownloadTaskDeleteActivity. With resume true, it calls p(true) on the task
 * and y with task.st() on st.cl(activity), then calls lu on it 100 ms later from the main looper.
 * With resume false, it hands task and position to the activity's OooO00o, as
 * DeleteTaskClickListener does. The activity finishes in both cases.
 */
package app.download.ui;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;
import com.ss.android.socialbase.downloader.downloader.st;
import com.ss.android.socialbase.downloader.st.lu;

public final class RetryTaskClickListener implements DialogInterface.OnClickListener {

    public final DownloadTaskDeleteActivity activity;
    public final boolean resume;
    public final lu task;
    public final int position;

    public RetryTaskClickListener(
        DownloadTaskDeleteActivity activity,
        boolean resume,
        lu task,
        int position
    ) {
        this.activity = activity;
        this.resume = resume;
        this.task = task;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dpa_dialog, int which) {
        if (resume) {
            task.p(true);
            // Runs at once on the click thread; the lu call below is posted so that it comes at
            // least 100 ms after this one.
            st.cl(activity)
                .y(task.st());
            // The Handler is bound to the main looper, so the delayed call runs on the UI thread
            // after the activity has already been finished; the Runnable keeps the activity and
            // task reachable until then.
            new Handler(
                Looper.getMainLooper()
            ).postDelayed(
                new Runnable() {
                    @Override
                    public final void run() {
                        st.cl(activity)
                            .lu(task.st());
                    }
                }, 100
            );
        } else {
            DownloadTaskDeleteActivity.OooO00o(activity, task, position);
        }
        // Finishing does not wait for the posted call above.
        activity.finish();
    }
}
