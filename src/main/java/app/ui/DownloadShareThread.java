/*
 * Downloads a shared file from a URL to a local path on a background thread and then hands that
 * one path to the list activity's shareFile. The scanner package downloads through OcrHelper and
 * shares directly from this thread. Other builds download through CosSyncManager and post a
 * ShareRunnable to the UI thread only when that download reports success.
 */
package app.ui;

import app.channel2.AppConfig;
import cloud.dalvetec.CosSyncManager;
import app.document.OcrHelper;

import java.util.ArrayList;

public final class DownloadShareThread extends Thread {

    public final ShareResponseListener responseListener;
    public final String url;
    public final String savePath;

    public DownloadShareThread(ShareResponseListener listener, String url, String savePath) {
        this.responseListener = listener;
        this.url = url;
        this.savePath = savePath;
    }

    @Override
    public final void run() {
        if (AppConfig.isScannerPackage()) {
            OcrHelper.downloadFile(this.url, this.savePath);
            ArrayList<String> paths = new ArrayList<>();
            paths.add(this.savePath);
            this.responseListener.activity.shareFile(paths);
            // Any exception from hiding the loading view is printed and not rethrown, so the
            // thread still ends normally.
            try {
                this.responseListener.activity.hiddenLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (CosSyncManager.downloadFile(this.url, this.savePath)) {
            this.responseListener.activity.runOnUiThread(new ShareRunnable(this));
        }
    }
}
