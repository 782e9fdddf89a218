/*
 * Handles the server reply to a DOCX export from the list screen. A reply with code 200 and a URL
 * in data starts a background download to scanner.docx in the output folder, then shares the file
 * and hides loading. Every other reply ends in a toast or the network error view. How the download
 * and sharing run depends on AppConfig.isScannerPackage.
 */
package app.ui;

import android.text.TextUtils;

import app.channel2.AppConfig;
import app.document.FileUtils;
import app.document.HttpClient2;
import app.document.OcrHelper;
import app.document.ToastUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListTwoV5;

import cloud.dalvetec.CosSyncManager;

import com.yalantis.ucrop.R;

import org.json.JSONObject;

import java.util.ArrayList;

public final class ImageDocxResponseCallback implements HttpClient2.ResponseCallback {
    private final ImageListTwoV5 activity;

    public ImageDocxResponseCallback(ImageListTwoV5 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, Throwable throwable) {
        // An empty or null body counts as a failed request, so only the network error is shown.
        if (TextUtils.isEmpty(response)) {
            activity.showNetworkError();
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // A missing code reads as 0 and so counts as failure. The server's message is toasted
            // if present, otherwise the generic net_error text.
            if (json.optInt("code") != 200) {
                String msg = json.optString("message");
                // Exceptions from the toast or hiddenLoading are printed and swallowed, so the
                // early return still happens.
                try {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.showTextRes(R.string.net_error, activity);
                    } else {
                        ToastUtils.showText(activity, msg);
                    }
                    activity.hiddenLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            String url = json.optString("data");
            if (TextUtils.isEmpty(url)) {
                activity.showNetworkError();
                return;
            }
            // Every export uses the same fixed file name in the output folder.
            String path = FileUtils.getOutputPath("scanner.docx");
            new DocxDownloadThread(this, url, path).start();
        } catch (Throwable e) {
            activity.showNetworkError();
        }
    }

    /**
     * Keeps the callback to reach the activity, the download URL in data, and the local target
     * path.
     */
    static final class DocxDownloadThread extends Thread {
        private final ImageDocxResponseCallback callback;
        private final String data;
        private final String docxPath;

        public DocxDownloadThread(ImageDocxResponseCallback callback, String data, String docxPath) {
            this.callback = callback;
            this.data = data;
            this.docxPath = docxPath;
        }

        @Override
        public void run() {
            ArrayList<String> docxPaths;
            if (AppConfig.isScannerPackage()) {
                // In this branch the download result is not checked, and shareFile and
                // hiddenLoading run on this download thread rather than being posted to the UI
                // thread.
                OcrHelper.downloadFile(data, docxPath);
                docxPaths = new ArrayList<>();
                docxPaths.add(docxPath);
                callback.activity.shareFile(docxPaths);
                try {
                    callback.activity.hiddenLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Otherwise sharing happens only after a successful download and is posted to the
                // UI thread. On failure the network error is shown on the UI thread.
                if (CosSyncManager.downloadFile(data, docxPath)) {
                    callback.activity.runOnUiThread(new ShareFileRunnable(this));
                } else {
                    callback.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.activity.showNetworkError();
                        }
                    });
                }
            }
        }

        /**
         * Posted to the UI thread after a successful download, it wraps the single docx path in a
         * list because shareFile takes a list.
         */
        static final class ShareFileRunnable implements Runnable {
            private final DocxDownloadThread downloadThread;

            public ShareFileRunnable(DocxDownloadThread downloadThread) {
                this.downloadThread = downloadThread;
            }

            @Override
            public void run() {
                DocxDownloadThread thread = downloadThread;
                ArrayList<String> docxPaths = new ArrayList<>();
                docxPaths.add(thread.docxPath);
                thread.callback.activity.shareFile(docxPaths);
                try {
                    thread.callback.activity.hiddenLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
