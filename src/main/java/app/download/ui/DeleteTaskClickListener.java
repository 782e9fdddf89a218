/*
 * Button handler for DownloadTaskDeleteActivity. When built with deleteFile true, it passes the
 * task and position to the activity's static OooO00o; in either case it then finishes the
 * activity.
 */
package app.download.ui;

import android.content.DialogInterface;

import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;
import com.ss.android.socialbase.downloader.st.lu;

public final class DeleteTaskClickListener implements DialogInterface.OnClickListener {

    public final DownloadTaskDeleteActivity activity;
    public final boolean deleteFile;
    public final lu task;
    public final int position;

    public DeleteTaskClickListener(
        DownloadTaskDeleteActivity activity,
        boolean deleteFile,
        lu task,
        int position
    ) {
        this.activity = activity;
        this.deleteFile = deleteFile;
        this.task = task;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dpa_dialog, int which) {
        // With deleteFile false the click only closes the screen and leaves the task untouched.
        if (deleteFile) {
            // RetryTaskClickListener makes the same call when its resume flag is false.
            DownloadTaskDeleteActivity.OooO00o(activity, task, position);
        }
        activity.finish();
    }
}
