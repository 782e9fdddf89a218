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

    // Display options of the download (back dialog, link / download mode, compliance dialog, ...);
    // plain defaults for flag sets that do not carry them.

    default boolean isEnableBackDialog() {
        return false;
    }

    default int getLinkMode() {
        return 0;
    }

    default int getDownloadMode() {
        return 0;
    }

    default boolean isEnableShowComplianceDialog() {
        return true;
    }

    default boolean isAutoDownloadOnCardShow() {
        return false;
    }

    default boolean isEnableNewActivity() {
        return true;
    }

    default boolean isEnableAh() {
        return true;
    }

    default boolean isEnableAm() {
        return true;
    }

    /** Network the download may use: 0 any, 1 Wi-Fi only (see isWifiOnly), 2 market. */
    default int getNetworkType() {
        return isWifiOnly() ? 1 : 0;
    }
}
