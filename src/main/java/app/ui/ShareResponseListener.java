/*
 * Handles the server reply to a document share request from ImageListTwo. An empty body, a missing
 * "data" URL or any parse failure shows the network error. A "code" other than 200 toasts the
 * server message, or a generic network error when the message is empty, and hides loading. A 200
 * reply with a URL starts a DownloadShareThread that saves to a temp "scanner.docx" file.
 */
package app.ui;

import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwo;

import com.yalantis.ucrop.R;

import org.json.JSONObject;

import app.document.FileUtils;
import app.document.HttpClient2;
import app.document.ToastUtils;

public final class ShareResponseListener implements HttpClient2.ResponseCallback {
    public final ImageListTwo activity;

    public ShareResponseListener(ImageListTwo activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String content, Throwable error) {
        if (TextUtils.isEmpty(content)) {
            this.activity.showNetError();
            return;
        }

        try {
            JSONObject responseJson = new JSONObject(content);
            // optInt returns 0 when "code" is missing, so a reply without it takes this failure
            // branch.
            if (responseJson.optInt("code") != 200) {
                String message = responseJson.optString("message");
                ImageListTwo mActivity = this.activity;
                try {
                    if (TextUtils.isEmpty(message)) {
                        ToastUtils.toastRes(R.string.net_error, mActivity);
                    } else {
                        ToastUtils.toastText(mActivity, message);
                    }
                    mActivity.hiddenLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            String url = responseJson.optString("data");
            if (TextUtils.isEmpty(url)) {
                this.activity.showNetError();
                return;
            }

            String path = FileUtils.getTempFilePath("scanner.docx");
            Thread downloadThread = new DownloadShareThread(this, url, path);
            downloadThread.start();

        } catch (Throwable e) {
            this.activity.showNetError();
        }
    }
}
