/*
 * Handles the three outcomes of one download prompt dialog. Cancel and dismiss only log a cancel
 * event. Confirm asks the owner's download manager to start the download, logs a confirm event and
 * then closes the dialog. Every handler gives analytics the same model, task info and state flags,
 * which are fixed when the listener is built.
 */
package app.download2;

import android.content.DialogInterface;

import app.analytics.Analytics;
import app.dialog.DialogHelper;
import app.download.DownloadModel;
import app.download.model.TaskInfo;
import app.download.model.TaskStateFlags;

public final class DownloadDialogListener implements DialogHelper.Listener {
    public final DownloadModel model;
    public final TaskInfo taskInfo;
    public final TaskStateFlags stateFlags;
    public final DownloadController owner;

    public DownloadDialogListener(DownloadController owner, DownloadModel model,
                           TaskInfo taskInfo, TaskStateFlags stateFlags) {
        this.owner = owner;
        this.model = model;
        this.taskInfo = taskInfo;
        this.stateFlags = stateFlags;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Analytics.logEvent("landing_download_dialog_cancel", model, taskInfo, stateFlags);
        // onCancel logs the cancel event itself before dismissing, so it does not rely on
        // onDismiss for that.
        dialogInterface.dismiss();
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Analytics.logEvent("landing_download_dialog_cancel", model, taskInfo, stateFlags);
    }

    @Override
    public final void onConfirm(DialogInterface dialogInterface) {
        // The model's name fills startDownload's url parameter and its downloaded byte count fills
        // the downloadId parameter. flags is always 2, the same value DownloadRetryTask sets.
        owner.downloadManager.startDownload(
                model.getName(),
                model.getDownloadedBytes(),
                2,
                taskInfo,
                stateFlags
        );
        Analytics.logEvent("landing_download_dialog_confirm", model, taskInfo, stateFlags);
        dialogInterface.dismiss();
    }
}
