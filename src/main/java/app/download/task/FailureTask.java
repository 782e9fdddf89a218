/*
 * Runnable for a failed download: it shows a retry prompt, then looks up the task registered for
 * key and releases each of its event listeners. If listeners were present and a downloader is
 * attached, it also passes -4 to that downloader.
 */
package app.download.task;

import app.download2.DownloadManager2;

import app.download.model.DownloadEventListener;

import com.ss.android.socialbase.downloader.st.lu;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class FailureTask implements Runnable {
    public final String key;

    public FailureTask(String key) {
        this.key = key;
    }

    @Override 
    public final void run() {
        AppHolder.getNetHelper().show(3, AppHolder.getContext(), null, "下载失败，请重试！", null, 0);
        DownloadTask task = DownloadManager2.getInstance().getTask(key);
        if (task != null) {
            ConcurrentHashMap listeners = task.listeners;
            // The downloader is told only when the task had at least one listener; a task with
            // none gets only the prompt.
            if (listeners.size() != 0) {
                for (DownloadEventListener listener : (ArrayList<DownloadEventListener>) AdDownloadHandler.collectListeners(listeners)) {
                    listener.release();
                }
                lu action = task.downloader;
                if (action != null) {
                    action.p(-4);
                }
            }
        }
    }
}
