/*
 * Runs on the UI thread after a successful CosSyncManager download. It shares the single saved
 * file through the list activity, then hides loading and prints any exception from that last step.
 */
package app.ui;

import java.util.ArrayList;

public final class ShareRunnable implements Runnable {

    public final DownloadShareThread downloadThread;

    public ShareRunnable(DownloadShareThread thread) {
        this.downloadThread = thread;
    }

    @Override
    public final void run() {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(downloadThread.savePath);
        downloadThread.responseListener.activity.shareFile(paths);
        try {
            downloadThread.responseListener.activity.hiddenLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
