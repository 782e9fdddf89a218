package app.download2;

import android.text.TextUtils;

import ad.download.cache.NativeModelCache;

import app.download.DownloadModel;
import app.download.model.DownloadTask;
import app.download.model.TaskInfo;
import app.download.model.TaskStateFlags;

import download.task.info.TaskFlags;
import download.task.info.TaskRecord;

/**
 * Starts and resumes the downloads of the landing page through manager (DownloadLauncher uses it
 * as the owner of the confirmation dialog).
 */
public final class DownloadScheduler extends DownloadController {
    public final DownloadManager manager;

    public DownloadScheduler(DownloadManager manager) {
        this.manager = manager;
        this.downloadManager = manager;
    }

    /** Event info used when the caller passes none: no tag, no refer. */
    public static TaskInfo defaultTaskInfo() {
        return new TaskRecord();
    }

    /** Flags used when the caller passes none; enableBackDialog asks for the back-press dialog. */
    public static TaskStateFlags defaultStateFlags(boolean enableBackDialog) {
        TaskFlags flags = new TaskFlags();
        flags.cancelled = enableBackDialog;
        return flags;
    }

    /**
     * Resumes the download of the cached task with this id (a paused or failed one continues where
     * it stopped); unknown ids and tasks that never started are ignored.
     */
    public void resumeDownload(long downloadId) {
        NativeModelCache cache = NativeModelCache.Holder.INSTANCE;
        DownloadTask task = cache.getDownloadInfo(downloadId);
        String url = task != null ? task.getName() : null;
        if (TextUtils.isEmpty(url)) {
            DownloadModel model = cache.getNativeModel(downloadId);
            url = model != null ? model.getName() : null;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        app.download.task.DownloadTask running = DownloadManager2.getInstance().getTask(url);
        if (running != null) {
            running.resume();
        }
    }
}
