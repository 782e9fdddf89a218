package app.download.task;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import app.download.model.DownloadEventListener;
import app.download.model.TaskInfo;
import app.download.model.TaskStateFlags;
import app.download2.DownloadManager2;
import app.util.ToolUtils;

/**
 * The step before a download: the answer to a HEAD request of the url gives the apk size; the
 * download starts only when the storage has room for it. headHandled makes sure one request
 * starts at most one download.
 */
public final class FileNameUtil {

    public final AtomicBoolean headHandled = new AtomicBoolean(false);
    public final Context context;
    public volatile long contentLength = -1L;

    public FileNameUtil(Context context) {
        this.context = context;
    }

    /** What the HEAD request was made for; ContentLengthCallback hands it back. */
    public static final class HeadRequestCallback implements DownloadTask.ProgressCallback {
        public final FileNameUtil owner;
        public final app.download.model.DownloadTask model;
        public final DownloadEventListener listener;
        public final TaskStateFlags config;
        public final TaskInfo extra;

        public HeadRequestCallback(FileNameUtil owner, app.download.model.DownloadTask model,
                                   DownloadEventListener listener, TaskStateFlags config, TaskInfo extra) {
            this.owner = owner;
            this.model = model;
            this.listener = listener;
            this.config = config;
            this.extra = extra;
        }
    }

    /**
     * Starts the download of model once its size (0 when unknown) is known. When the free space is
     * smaller than the apk the user is told and nothing starts.
     */
    public void onHeadResponse(app.download.model.DownloadTask model, long contentLength,
                               DownloadEventListener listener, TaskStateFlags config, TaskInfo extra) {
        this.contentLength = contentLength;
        long free = ToolUtils.getExternalStorageSize();
        if (contentLength > 0 && free >= 0 && free < contentLength) {
            AppHolder.getNetHelper().show(2, context, model, "存储空间不足，请清理后再下载", null, 1);
            return;
        }
        final int position = listener != null ? listener.hashCode() : 0;
        final DownloadManager2 manager = DownloadManager2.getInstance();
        manager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                manager.startDownload(context, position, listener, model);
                manager.bindListeners(model.getName(), position, 0, extra, config, null, null);
            }
        });
    }
}
