package app.download.task;

import app.download.model.DownloadEventListener;

/**
 * The part of a running download that DownloadManager drives: bind a listener, hand in the
 * model, start.
 */
public interface DownloadSession {
    /** Registers listener under position; a later listener for the same position replaces it. */
    void bindListener(int position, DownloadEventListener listener);

    void setModel(app.download.model.DownloadTask model);

    void start();
}
