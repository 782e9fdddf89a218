package app.download2;

import android.content.DialogInterface;

import app.analytics.Analytics;
import app.dialog.DialogHelper;
import app.download.DownloadModel;
import app.download.model.TaskInfo;
import app.download.model.TaskStateFlags;

/**
 * Dialog callbacks for the landing-page download prompt; cancel and dismiss both log the same
 * cancel event.
 */
public final class DownloadDialogListener implements DialogHelper.Listener {
    public final DownloadModel info;
    public final TaskInfo request;
    public final TaskStateFlags callback;
    public final DownloadController owner;

    public DownloadDialogListener(DownloadController owner, DownloadModel info,
                           TaskInfo request, TaskStateFlags callback) {
        this.owner = owner;
        this.info = info;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Analytics.logEvent("landing_download_dialog_cancel", info, request, callback);
        dialogInterface.dismiss();
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Analytics.logEvent("landing_download_dialog_cancel", info, request, callback);
    }

    @Override
    public final void onConfirm(DialogInterface dialogInterface) {
        // Confirm starts the download with flags 2 before logging, and the dialog is dismissed
        // last.
        owner.downloadManager.startDownload(
                info.getName(),
                info.getDownloadedBytes(),
                2,
                request,
                callback
        );
        Analytics.logEvent("landing_download_dialog_confirm", info, request, callback);
        dialogInterface.dismiss();
    }
}
