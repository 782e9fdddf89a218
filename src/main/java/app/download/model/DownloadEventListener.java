/*
 * Receives download lifecycle notifications, most carrying a DownloadInfo, with the pause and
 * progress events adding an int.
 */
package app.download.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.download.info.DownloadInfo;

public interface DownloadEventListener {
    void onDownloadFinished(DownloadInfo info);

    void onInstalled(DownloadInfo info);

    void onDownloadFailed(DownloadInfo info);

    void onDownloadPaused(DownloadInfo info, int status);

    /**
     * Unlike the rest, this gets the task itself, and flags may be null.
     */
    void onDownloadStart(@NonNull DownloadTask task, @Nullable TaskStateFlags flags);

    void onDownloadActive(DownloadInfo info, int progress);

    void release();
}
