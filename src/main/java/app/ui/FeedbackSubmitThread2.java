package app.ui;

import app.document.ApiUrls;
import app.document.HttpClient2;
import app.document.ToastUtils;
import app.log.AppLog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.FeedbackActivity2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 线程：提交反馈，完成后关闭页面
 * 参数：ArrayList upFileList（上传文件列表），HashMap paramMap（请求参数）
 */
public final class FeedbackSubmitThread2 extends Thread {

    public final Map params;
    public final FeedbackActivity2 activity;
    public final List fileList;
    public FeedbackSubmitThread2(FeedbackActivity2 feedbackActivity, ArrayList upFileList, HashMap paramMap) {
        super();
        this.activity = feedbackActivity;
        this.fileList = upFileList;
        this.params = paramMap;
    }

    @Override
    public final void run() {
            // Blocking upload that runs on this worker thread; it must stay off the UI thread.
            final String response = HttpClient2.uploadFiles(ApiUrls.memberSuggestAddUrl, this.fileList, this.params);
            if (response != null) {
                AppLog.logObject("addFeedback: " + response);
            }
            // Hiding the loading view, the toast and finish touch the UI, so they are posted to
            // the UI thread. The toast and finish run only when the upload returned a response.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    FeedbackSubmitThread2 self = FeedbackSubmitThread2.this;
                    self.activity.hiddenLoading();
                    if (response != null) {
                        ToastUtils.showToast(self.activity, "提交成功");
                        self.activity.finish();
                    }
                }
            });

        }
    }
