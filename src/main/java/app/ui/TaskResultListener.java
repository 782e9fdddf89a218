/*
 * Routes the outcome of a ResultTaskManager task on the paper screen. An error is only logged with
 * its code and message, and a result string is passed to the activity's static showPageResult.
 */
package app.ui;

import app.document.ResultTaskManager;
import app.log.AppLog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImagePaperActivity;

public final class TaskResultListener implements ResultTaskManager.ResultCallback {
    private final ImagePaperActivity activity;

    public TaskResultListener(ImagePaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        AppLog.logError("SjTask error: code=" + code + ", message=" + message);
    }

    @Override
    public void onResult(String result) {
        ImagePaperActivity.showPageResult(activity, result);
    }
}
