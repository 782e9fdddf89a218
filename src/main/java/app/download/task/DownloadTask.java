package app.download.task;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.st.lu;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.download.api.ProgressListener;
import app.download.api.StatusListener;
import app.download.info.DownloadInfo;
import app.download.info.RetryPolicy;
import app.download.model.DownloadEventListener;
import app.download.model.TaskInfo;
import app.download.model.TaskStateFlags;
import app.download2.ThreadPoolManager;


/**
 * One running download of an advertised app, registered in DownloadManager2 under its url (or url
 * key). It fetches the url over HTTP into a ".tmp" file next to the target and renames it when
 * complete; pause keeps the partial file and resume continues it with a Range request. A failed
 * transfer is retried as the task's RetryPolicy allows. Listeners are the DownloadEventListeners
 * bound per position; they are called on the main thread.
 *
 * Status codes follow the downloader record (lu.dw()): 1 waiting, 4 downloading, -2 paused,
 * -3 finished, -1 failed, -4 cancelled.
 */
public final class DownloadTask implements DownloadHandler, DownloadSession {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_RUNNING = 4;
    public static final int STATUS_PAUSED = -2;
    public static final int STATUS_SUCCESS = -3;
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_CANCELLED = -4;

    /** Bytes between two progress callbacks. */
    private static final long PROGRESS_STEP = 64 * 1024;

    private static final AtomicInteger ID_SEED = new AtomicInteger(1);

    /** Called once the task has run to an end (finished, failed for good or cancelled). */
    public interface CompletionListener {
        void onComplete();
    }

    /** Deletes the task together with its file. */
    public interface DeleteCallback extends callback.DeleteTask {
    }

    /** Result of the storage permission request made before a download starts. */
    public interface DownloadCallback extends app.download.api.Callback {
    }

    /** Receives the answer of the HEAD request that reads the apk size before a download. */
    public interface ProgressCallback {
    }

    /** Answer of the market url request: the url to download from, or a failure. */
    public interface ResponseCallback {
        void onSuccess(String url);

        void onFailure();
    }

    /** Listeners by position, shared with AdDownloadHandler.collectListeners. */
    public final ConcurrentHashMap<Integer, Object> listeners = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, Object> eventListeners = listeners;

    public final AdDownloadHandler adHandler = new AdDownloadHandler(this);

    /** The downloader record of this task; downloadInfo is the same record once started. */
    public lu downloader;
    public lu downloadInfo;

    public app.download.model.DownloadTask modelTask;
    public TaskInfo taskInfo;
    public TaskStateFlags stateFlags;
    public ProgressListener progressListener;
    public StatusListener statusListener;
    public CompletionListener completionListener;

    public Context context;
    public String key;
    public long position;
    public int sourceType;
    public boolean pausedState;
    public boolean stoppedState;
    public int lastAction;

    private final Record record = new Record(ID_SEED.getAndIncrement());
    private final DownloadInfo info = new DownloadInfo();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean pauseRequested;
    private volatile boolean cancelRequested;
    private volatile boolean running;
    private volatile long lastActiveTime = System.currentTimeMillis();
    private int attempt;
    private File targetFile;

    public DownloadTask() {
        downloader = record;
    }

    // ---- binding -------------------------------------------------------------------------

    @Override
    public DownloadTask withContext(Context ctx) {
        if (ctx != null) {
            this.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            AppHolder.setContext(ctx);
        }
        return this;
    }

    @Override
    public DownloadTask createTask(Context ctx) {
        return withContext(ctx);
    }

    @Override
    public DownloadTask withPosition(long position) {
        this.position = position;
        return this;
    }

    @Override
    public long getPosition() {
        return position;
    }

    /** Registers listener under position (the caller's hash code). */
    public DownloadTask init(int position, DownloadEventListener listener) {
        bindListener(position, listener);
        return this;
    }

    @Override
    public void bindListener(int position, DownloadEventListener listener) {
        if (listener == null) {
            return;
        }
        listeners.put(position, listener);
        touch();
        // A listener that joins a running or ended task learns the current state at once.
        if (record.status != STATUS_IDLE) {
            final int status = record.status;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyOne(listener, status);
                }
            });
        }
    }

    public DownloadTask setTask(app.download.model.DownloadTask task) {
        setModel(task);
        return this;
    }

    @Override
    public void setModel(app.download.model.DownloadTask model) {
        if (model == null) {
            return;
        }
        if (modelTask != null && !running && !TextUtils.equals(resolveUrl(model), record.url)) {
            // An idle task reused for another download starts from a clean state.
            record.status = STATUS_IDLE;
            record.current = 0;
            record.total = -1;
            record.error = null;
            targetFile = null;
            attempt = 0;
        }
        this.modelTask = model;
        record.url = resolveUrl(model);
        record.mime = model.getMimeType();
        if (model.getExtra() != null) {
            record.extra = model.getExtra().toString();
        }
    }

    public DownloadTask setKey(String key) {
        this.key = key;
        return this;
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public void setStateFlags(TaskStateFlags flags) {
        this.stateFlags = flags;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
    }

    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /** Marks a pause requested by the user; cleared again when the pause could not be done. */
    public void setPausedState(boolean paused) {
        this.pausedState = paused;
    }

    /** Marks a stop requested by the user; cleared again when the stop could not be done. */
    public void setStoppedState(boolean stopped) {
        this.stoppedState = stopped;
    }

    /** Current snapshot of the download as handed to the listeners. */
    public DownloadInfo getDownloadInfo() {
        info.updateFrom(record);
        info.filePath = targetFile != null ? targetFile.getAbsolutePath() : null;
        return info;
    }

    /** The file the download is written to once complete (null before the first start). */
    public File getTargetFile() {
        return targetFile;
    }

    // ---- control ---------------------------------------------------------------------------

    /**
     * Starts or resumes the download in the background. A running task is left alone, a finished
     * one whose file still exists only reports the finish again.
     */
    @Override
    public synchronized void start() {
        touch();
        if (modelTask == null || TextUtils.isEmpty(record.url)) {
            record.status = STATUS_FAILED;
            record.error = "no download url";
            postStatus(STATUS_FAILED);
            return;
        }
        if (running) {
            return;
        }
        if (record.status == STATUS_SUCCESS && targetFile != null && targetFile.exists()) {
            postStatus(STATUS_SUCCESS);
            return;
        }
        pauseRequested = false;
        cancelRequested = false;
        running = true;
        downloadInfo = record;
        record.status = STATUS_WAITING;
        final TaskStateFlags flags = stateFlags;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadEventListener listener : AdDownloadHandler.collectListeners(listeners)) {
                    listener.onDownloadStart(modelTask, flags);
                }
                if (statusListener != null) {
                    statusListener.onStatusChanged(STATUS_WAITING);
                }
            }
        });
        ThreadPoolManager.SingletonHolder.instance.executeIO(new Runnable() {
            @Override
            public void run() {
                runTransfer();
            }
        });
    }

    @Override
    public void startDownload(boolean userAction, boolean force) {
        if (force && (record.status == STATUS_FAILED || record.status == STATUS_CANCELLED)) {
            attempt = 0;
        }
        lastAction = userAction ? 1 : 0;
        start();
    }

    /** Asks the transfer to stop after the current chunk; the partial file is kept. */
    @Override
    public void pause() {
        touch();
        if (running) {
            pauseRequested = true;
        } else if (record.status == STATUS_WAITING) {
            record.status = STATUS_PAUSED;
            postStatus(STATUS_PAUSED);
        }
    }

    /** Continues a paused or failed download where it stopped. */
    public void resume() {
        if (record.status == STATUS_FAILED) {
            attempt = 0;
        }
        start();
    }

    @Override
    public void setPaused(boolean paused) {
        if (paused) {
            pause();
        } else {
            resume();
        }
    }

    @Override
    public boolean isPaused() {
        return record.status == STATUS_PAUSED;
    }

    @Override
    public boolean isStatusSet(int status) {
        return record.status == status;
    }

    /**
     * After a pause request has been handled: pauses a running download and resumes a paused
     * one; actionType is remembered as the last user action.
     */
    public void handlePauseAction(int downloadId, int actionType) {
        lastAction = actionType;
        if (downloadId != 0 && downloadId != record.id) {
            return;
        }
        if (running || record.status == STATUS_WAITING) {
            pause();
        } else if (record.status == STATUS_PAUSED) {
            resume();
        }
    }

    /** Starts a failed download again from where it stopped, with a fresh retry budget. */
    public void retry() {
        attempt = 0;
        start();
    }

    /** Cancels the download and deletes the partial and the complete file. */
    public void delete() {
        cancelRequested = true;
        touch();
        if (!running) {
            record.status = STATUS_CANCELLED;
            deleteFiles();
            postStatus(STATUS_CANCELLED);
        }
    }

    @Override
    public void update(boolean add) {
        touch();
        if (!add) {
            pause();
        } else if (!running) {
            start();
        }
    }

    @Override
    public boolean detach(int position) {
        listeners.remove(position);
        touch();
        return listeners.isEmpty();
    }

    @Override
    public boolean isActive() {
        return running || record.status == STATUS_WAITING;
    }

    @Override
    public long getLastActiveTime() {
        return lastActiveTime;
    }

    @Override
    public void destroy() {
        if (running) {
            // Stops like a pause, so the partial file stays for a later start.
            pauseRequested = true;
        }
        for (DownloadEventListener listener : AdDownloadHandler.collectListeners(listeners)) {
            listener.release();
        }
        listeners.clear();
    }

    // ---- transfer --------------------------------------------------------------------------

    private void touch() {
        lastActiveTime = System.currentTimeMillis();
    }

    private static String resolveUrl(app.download.model.DownloadTask model) {
        String url = model.getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            url = model.getName();
        }
        return url;
    }

    private File resolveTarget() {
        String dir = modelTask.getFilePath();
        if (TextUtils.isEmpty(dir) || !new File(dir).isAbsolute()) {
            dir = AppHolder.getDownloadPath();
        }
        if (TextUtils.isEmpty(dir) && context != null) {
            File cache = new File(context.getCacheDir(), "download");
            dir = cache.getAbsolutePath();
        }
        String name = modelTask.getFileName();
        if (TextUtils.isEmpty(name)) {
            name = Uri.parse(record.url).getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "download_" + record.id + ".apk";
        }
        name = name.replace('/', '_').replace('\\', '_');
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, name);
    }

    private RetryPolicy retryPolicy() {
        RetryPolicy policy = modelTask.getRetryPolicy();
        if (policy == null) {
            policy = new RetryPolicy(Math.max(0, modelTask.getMaxRetries()), 1000L);
        }
        return policy;
    }

    private void runTransfer() {
        try {
            if (targetFile == null) {
                targetFile = resolveTarget();
            }
            while (true) {
                try {
                    transfer();
                    attempt = 0;
                    break;
                } catch (IOException e) {
                    if (pauseRequested || cancelRequested) {
                        break;
                    }
                    RetryPolicy policy = retryPolicy();
                    if (!policy.canRetry(attempt)) {
                        record.error = e.getMessage();
                        record.status = STATUS_FAILED;
                        break;
                    }
                    long wait = policy.delayFor(attempt);
                    attempt++;
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                        record.status = STATUS_FAILED;
                        break;
                    }
                    if (pauseRequested || cancelRequested) {
                        break;
                    }
                }
            }
        } catch (RuntimeException e) {
            record.error = e.toString();
            record.status = STATUS_FAILED;
        } finally {
            running = false;
        }
        if (cancelRequested || record.status == STATUS_CANCELLED) {
            record.status = STATUS_CANCELLED;
            deleteFiles();
        } else if (pauseRequested && record.status != STATUS_SUCCESS) {
            record.status = STATUS_PAUSED;
        }
        touch();
        postStatus(record.status);
    }

    private File tempFile() {
        return new File(targetFile.getAbsolutePath() + ".tmp");
    }

    /** One HTTP attempt; returns normally on success, pause or cancel. */
    private void transfer() throws IOException {
        File temp = tempFile();
        long have = temp.exists() ? temp.length() : 0L;
        HttpURLConnection conn = (HttpURLConnection) new URL(record.url).openConnection();
        // Values below a second are not millisecond timeouts; the default applies then.
        int timeout = modelTask.getTimeout() >= 1000 ? modelTask.getTimeout() : 15000;
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        Map<String, String> headers = modelTask.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (have > 0) {
            conn.setRequestProperty("Range", "bytes=" + have + "-");
        }
        try {
            int code = conn.getResponseCode();
            if (code == 416 && have > 0) {
                // The partial file already holds every byte.
                finish(temp, have);
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL && have > 0;
            if (!append) {
                have = 0;
            }
            long length = conn.getContentLengthLong();
            record.total = length >= 0 ? have + length : -1;
            record.current = have;
            if (record.mime == null) {
                record.mime = conn.getContentType();
            }
            record.status = STATUS_RUNNING;
            postStatus(STATUS_RUNNING);
            long reported = have;
            try (InputStream in = conn.getInputStream();
                 RandomAccessFile out = new RandomAccessFile(temp, "rw")) {
                out.setLength(have);
                out.seek(have);
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    record.current += read;
                    if (record.status == STATUS_CANCELLED) {
                        cancelRequested = true;
                    }
                    if (pauseRequested || cancelRequested) {
                        return;
                    }
                    if (record.current - reported >= PROGRESS_STEP) {
                        reported = record.current;
                        postStatus(STATUS_RUNNING);
                    }
                }
            }
            if (record.total > 0 && record.current < record.total) {
                throw new IOException("connection closed at " + record.current + " of " + record.total);
            }
            finish(temp, record.current);
        } finally {
            conn.disconnect();
        }
    }

    private void finish(File temp, long size) throws IOException {
        if (targetFile.exists() && !targetFile.delete()) {
            throw new IOException("cannot replace " + targetFile);
        }
        if (!temp.renameTo(targetFile)) {
            throw new IOException("cannot rename " + temp);
        }
        record.current = size;
        record.total = size;
        record.status = STATUS_SUCCESS;
    }

    private void deleteFiles() {
        if (targetFile != null) {
            tempFile().delete();
            targetFile.delete();
        }
    }

    // ---- notification ----------------------------------------------------------------------

    private void postStatus(final int status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressListener != null && status == STATUS_RUNNING) {
                    progressListener.onProgress(record.current, record.total);
                }
                if (statusListener != null) {
                    statusListener.onStatusChanged(status);
                }
                for (DownloadEventListener listener : AdDownloadHandler.collectListeners(listeners)) {
                    notifyOne(listener, status);
                }
                if ((status == STATUS_SUCCESS || status == STATUS_FAILED || status == STATUS_CANCELLED)
                        && completionListener != null) {
                    new TaskRunnable(completionListener).run();
                }
            }
        });
    }

    private void notifyOne(DownloadEventListener listener, int status) {
        DownloadInfo snapshot = getDownloadInfo();
        int percent = snapshot.getPercent();
        switch (status) {
            case STATUS_WAITING:
            case STATUS_RUNNING:
                listener.onDownloadActive(snapshot, percent);
                break;
            case STATUS_PAUSED:
                listener.onDownloadPaused(snapshot, percent);
                break;
            case STATUS_SUCCESS:
                listener.onDownloadFinished(snapshot);
                break;
            case STATUS_FAILED:
                listener.onDownloadFailed(snapshot);
                break;
            case STATUS_CANCELLED:
                listener.release();
                break;
            default:
                break;
        }
    }

    /** The downloader record of this task, as the SDK code reads it. */
    static final class Record implements lu {
        final int id;
        volatile int status = STATUS_IDLE;
        volatile long total = -1;
        volatile long current;
        volatile String url;
        volatile String extra;
        volatile String mime;
        volatile String error;
        volatile boolean reserveWifi;
        volatile boolean autoResume;

        Record(int id) {
            this.id = id;
        }

        @Override
        public int st() {
            return id;
        }

        @Override
        public int dw() {
            return status;
        }

        @Override
        public long fz() {
            return total;
        }

        @Override
        public long iw() {
            return current;
        }

        @Override
        public String q() {
            return url;
        }

        @Override
        public String r() {
            return extra;
        }

        @Override
        public String ea() {
            return mime;
        }

        /** Finished. */
        @Override
        public boolean uj() {
            return status == STATUS_SUCCESS;
        }

        /** Failed. */
        @Override
        public boolean ed() {
            return status == STATUS_FAILED;
        }

        /** Paused. */
        @Override
        public boolean md() {
            return status == STATUS_PAUSED;
        }

        /** Running or waiting. */
        @Override
        public boolean k() {
            return status == STATUS_RUNNING || status == STATUS_WAITING;
        }

        /** Resumed automatically. */
        @Override
        public boolean u() {
            return autoResume;
        }

        /** Waiting for Wi-Fi to continue. */
        @Override
        public boolean cw() {
            return reserveWifi;
        }

        /** Drops the Wi-Fi reservation. */
        @Override
        public void t() {
            reserveWifi = false;
        }

        @Override
        public void p(boolean flag) {
            autoResume = flag;
        }

        @Override
        public void p(int status) {
            this.status = status;
        }
    }
}
