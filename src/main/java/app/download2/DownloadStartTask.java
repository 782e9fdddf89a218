/*
 * Runnable that captures every argument of one config.bindListeners call and replays it when run,
 * so the bind can be handed to an executor or another thread. Unlike DownloadRetryTask, the caller
 * chooses flags and may pass both a progress listener and a completion listener.
 * DownloadManager.startDownload makes the same call with both listeners null.
 */
package app.download2;

import app.download.listener.CompleteListener;
import app.download.listener.ProgressListener;
import app.download.model.TaskInfo;
import app.download.model.TaskStateFlags;

public final class DownloadStartTask implements Runnable {
    public final String url;
    public final long downloadId;
    public final int flags;
    public final TaskInfo request;
    public final TaskStateFlags stateFlags;
    public final ProgressListener progressListener;
    public final CompleteListener completeListener;
    public final DownloadManager manager;

    public DownloadStartTask(DownloadManager manager, String url, long downloadId, int flags,
                      TaskInfo request, TaskStateFlags stateFlags,
                      ProgressListener progressListener, CompleteListener completeListener) {
        this.manager = manager;
        this.url = url;
        this.downloadId = downloadId;
        this.flags = flags;
        this.request = request;
        this.stateFlags = stateFlags;
        this.progressListener = progressListener;
        this.completeListener = completeListener;
    }

    @Override
    public final void run() {
        manager.config.bindListeners(url, downloadId, flags, request, stateFlags, progressListener, completeListener);
    }
}
