package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import com.obmeren.publicklib.dialog.DialogCheck;

import java.util.ArrayList;

/**
 * Confirms the removal of the export list's selected files: on done it shows loading and lets
 * DeleteFilesThread delete the paths collected before the dialog opened; cancel does nothing.
 */
public final class RemoveConfirmListener implements DialogCheck.CheckResultListener {
    public final ExportListActivity activity;
    public final ArrayList paths;

    public RemoveConfirmListener(ExportListActivity activity, ArrayList paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void onCancle() {
    }

    @Override
    public void onDone() {
        activity.showLoading();
        new DeleteFilesThread(this).start();
    }
}
