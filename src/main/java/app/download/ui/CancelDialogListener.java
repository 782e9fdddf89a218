/*
 * Finishes the DownloadTaskDeleteActivity when its dialog is cancelled, for example by the back
 * key, and takes no other action.
 */
package app.download.ui;

import android.content.DialogInterface;

import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;

public final class CancelDialogListener implements DialogInterface.OnCancelListener {

    public final DownloadTaskDeleteActivity activity;

    public CancelDialogListener(DownloadTaskDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dpa_dialog) {
        activity.finish();
    }
}
