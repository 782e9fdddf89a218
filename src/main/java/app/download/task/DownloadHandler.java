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
}
