/*
 * Receives the outcome of a photo picker for the list activity. A cancel is only logged. A
 * non-empty result shows a loading dialog, records the chosen filter and crop flag in the app
 * params, and starts a PhotoImportTask with the photos.
 */
package app.ui;

import android.app.Activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListMoreActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;

import java.util.ArrayList;

import app.log.AppLog;
import app.picker.PickerCallback;

public final class FilterResultCallback extends PickerCallback {
    public final DocListMoreActivity activity;

    public FilterResultCallback(DocListMoreActivity docListMoreActivity) {
        super(0);
        this.activity = docListMoreActivity;
    }

    @Override
    public void onCancel() {
        AppLog.logObject("cancel --");
    }

    @Override
    public void onResult(ArrayList photos, int selectFilter, boolean isCrop) {
        AppLog.logObject("onresult --");
        // A null or empty list does nothing, so no loading dialog is shown.
        if (photos != null && photos.size() > 0) {
            DocListMoreActivity docListMoreActivity = this.activity;
            Activity activity = docListMoreActivity.mActivity;
            LoadingDialog loadingDialog = new LoadingDialog();
            loadingDialog.show(activity);
            // A one-element array starting at zero, so the task can change the shared count in
            // place.
            int[] doneCount = {0};
            // Stored before the task starts, so the values are present from its first step.
            MainActivity.getAppParams(activity).put("select_filter", selectFilter);
            MainActivity.getAppParams(activity).put("is_crop", isCrop);
            new PhotoImportTask(docListMoreActivity, photos, doneCount, loadingDialog, selectFilter, isCrop, activity).execute(new Void[0]);
        }
    }
}
