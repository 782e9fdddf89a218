package app.download.task;

import android.content.Context;

/**
 * Implementations are handed around as download entries; withPosition returns a DownloadTask, not
 * a handler.
 */
public interface DownloadHandler {

    long getPosition();

    void update(boolean add);

    DownloadTask createTask(Context context);

    boolean isPaused();

    DownloadTask withPosition(long position);

    void pause();

    boolean isStatusSet(int status);

    /** Binds the entry to a context (the application context is kept) and returns its task. */
    DownloadTask withContext(Context context);

    /** Pauses (true) or resumes (false) the download. */
    void setPaused(boolean paused);

    /**
     * Removes the listener registered under position; true when no listener is left, so the entry
     * can be parked as idle.
     */
    boolean detach(int position);

    /** True while the download is running or waiting to run. */
    boolean isActive();

    /** Time (System.currentTimeMillis) of the last start, pause, progress or detach. */
    long getLastActiveTime();

    /** Stops the download for good and releases the listeners; the downloaded file is kept. */
    void destroy();

    /**
     * Starts the download from a user click. userAction marks it as clicked by the user; force
     * starts it even when a previous run finished or failed.
     */
    void startDownload(boolean userAction, boolean force);
}
