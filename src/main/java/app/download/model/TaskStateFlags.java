package app.download.model;

/**
 * NoOpTaskStateFlags is the fixed-value implementation; onDownloadStart may also receive null.
 */
public interface TaskStateFlags {
    boolean isPending();

    boolean isRetryable();

    boolean isNetworkRequired();

    int getRetryCount();

    boolean isDeleted();

    boolean isPaused();

    boolean isWifiOnly();

    boolean isResumable();

    int getPriority();

    void start();

    void markCompleted();

    void clear();
}
