/*
 * Submits feedback off the UI thread. It uploads the files in pathList, with params, to
 * ApiUrls.memberSuggestAddUrl, then reports the outcome on the UI thread.
 */
package app.ui;

import app.document.ApiUrls;
import app.document.HttpClient2;
import app.document.ToastUtils;
import app.log.Logger;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.FeedbackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FeedbackSubmitThread extends Thread {
    public final FeedbackActivity activity;
    public final List pathList;
    public final Map params;

    public FeedbackSubmitThread(FeedbackActivity feedbackActivity, ArrayList pathList, HashMap params) {
        activity = feedbackActivity;
        this.pathList = pathList;
        this.params = params;
    }

    @Override
    public final void run() {
        FeedbackActivity feedbackActivity = activity;
        // The response is returned directly, so this worker thread waits here. Null is the only
        // value taken as failure; any non-null body counts as success.
        String response = HttpClient2.uploadFiles(ApiUrls.memberSuggestAddUrl, pathList, params);

        if (response != null) {
            Logger.logObject("addFeedback: ".concat(response));
        }

        // The views and finish() must be touched on the UI thread. The success toast runs only when
        // the upload returned a response.
        final boolean ok = response != null;
        // ok is final so the anonymous Runnable can capture it; the Runnable reads the activity
        // field again rather than the local.
        feedbackActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                FeedbackActivity feedback = activity;
                feedback.hiddenLoading();
                // On failure the loading indicator is hidden and the activity is not finished, so
                // it stays open.
                if (!ok) {
                    ToastUtils.showToast(feedback, "提交失败");
                    return;
                }
                ToastUtils.showToast(feedback, "提交成功");
                feedback.finish();
            }
        });
    }
}
