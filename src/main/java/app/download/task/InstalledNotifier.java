/*
 * Runnable that reports an install to every listener collected from the download task's
 * eventListeners, passing each one the task's download info.
 */
package app.download.task;

import java.util.ArrayList;
import java.util.Iterator;

import app.download.model.DownloadEventListener;

public final class InstalledNotifier implements Runnable {

    public final DownloadTask task;

    public InstalledNotifier(DownloadTask downloadTask) {
        this.task = downloadTask;
    }

    @Override
    public final void run() {
        DownloadTask downloadTask = this.task;
        // The result of collectListeners is cast to ArrayList, so the call must return one.
        Iterator<DownloadEventListener> it = ((ArrayList<DownloadEventListener>) AdDownloadHandler.collectListeners(downloadTask.eventListeners)).iterator();
        while (it.hasNext()) {
            it.next().onInstalled(downloadTask.getDownloadInfo());
        }
    }
}
