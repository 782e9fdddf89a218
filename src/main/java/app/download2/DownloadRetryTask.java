/*
 * Runnable that issues a download bind again through config.bindListeners. flags is fixed at 2,
 * the progress listener is null, and only the completion listener is passed. The flags value
 * matches what DownloadDialogListener passes when a prompt is confirmed.
 */
package app.download2;

import app.download.listener.CompleteListener;
import app.download.model.TaskInfo;
import app.download.model.TaskStateFlags;

public final class DownloadRetryTask implements Runnable {
    public final String url;
    public final long downloadId;
    public final int flags;
    public final TaskInfo request;
    public final TaskStateFlags stateFlags;
    public final CompleteListener listener;
    public final DownloadManager manager;

    public DownloadRetryTask(DownloadManager manager, String url, long downloadId,
                      TaskInfo request, TaskStateFlags stateFlags, CompleteListener listener) {
        this.manager = manager;
        this.url = url;
        this.downloadId = downloadId;
        // flags is not a constructor argument, so every retry binds with 2.
        this.flags = 2;
        this.request = request;
        this.stateFlags = stateFlags;
        this.listener = listener;
    }

    @Override
    public final void run() {
        manager.config.bindListeners(url, downloadId, flags, request, stateFlags, null, listener);
    }
}
