/*
 * Turns the server's reply to a share request into a shared .docx. A code-200 reply carrying a URL
 * starts DownloadThread, which saves the file to the temp path and hands it to the activity's
 * shareFile. An empty reply, an empty URL, a parse failure or a failed download ends in
 * showNetError. Other codes show the server message or a generic error toast and hide loading.
 */
package app.ui;

import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwoV2;

import com.yalantis.ucrop.R;

import org.json.JSONObject;

import java.util.ArrayList;

import app.channel2.AppConfig;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.document.OcrHelper;
import app.document.ToastUtils;
import cloud.dalvetec.CosSyncManager;

    public final class ShareFileResponseCallback implements HttpClient2.ResponseCallback {

        public final ImageListTwoV2 activity;

        public ShareFileResponseCallback(final ImageListTwoV2 activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(final String result, final Throwable throwable) {
            // An empty or null result is treated as a failed request, so the net error is shown
            // without parsing.
            if (TextUtils.isEmpty(result)) {
                activity.showNetError();
                return;
            }
            // Catching Throwable means even runtime errors raised while handling the reply end in
            // showNetError.
            try {
                final JSONObject reply = new JSONObject(result);
                final int code = reply.optInt("code");
                // Only code 200 counts as success; optInt returns 0 when code is missing, which
                // sends the reply to the message branch.
                if (code == 200) {
                    final String url = reply.optString("data");
                    if (!TextUtils.isEmpty(url)) {
                        // The temp name is fixed, so each download overwrites the previous
                        // scanner.docx.
                        final String filePath = FileUtils.getTempFilePath("scanner.docx");
                        new DownloadThread(this, url, filePath).start();
                    } else {
                        activity.showNetError();
                    }
                } else {
                    // A non-200 reply shows its own message when one is present, falling back to
                    // the net_error string.
                    final String message = reply.optString("message");
                    try {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showErrorToast(R.string.net_error, activity);
                        } else {
                            ToastUtils.showMessageToast(activity, message);
                        }
                        activity.hiddenLoading();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (final Throwable e) {
                activity.showNetError();
            }
        }

        /**
         * 在后台线程下载文件，完成后分享。
         */
        public final class DownloadThread extends Thread {

            /**
             * The outer callback is passed explicitly and is used only to reach its activity.
             */
            public final ShareFileResponseCallback callback;

            public final String url;

            public final String filePath;

            public DownloadThread(final ShareFileResponseCallback callback, final String url, final String filePath) {
                this.callback = callback;
                this.url = url;
                this.filePath = filePath;
            }

            @Override
            public void run() {
                // In the scanner package the download result is not checked, and shareFile runs
                // directly on this worker thread. Other builds share only when CosSyncManager
                // reports success, and they post both outcomes to the UI thread.
                if (AppConfig.isScannerPackage()) {
                    OcrHelper.downloadFile(url, filePath);
                    final ArrayList<String> paths = new ArrayList<String>();
                    paths.add(filePath);
                    callback.activity.shareFile(paths);
                    try {
                        callback.activity.hiddenLoading();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                } else if (CosSyncManager.downloadFile(url, filePath)) {
                    callback.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final ArrayList<String> paths = new ArrayList<String>();
                            paths.add(filePath);
                            callback.activity.shareFile(paths);
                            try {
                                callback.activity.hiddenLoading();
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    callback.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.activity.showNetError();
                        }
                    });
                }
            }
        }
    }
