package app.stats;

/**
 * The one install statistics reporter that the download manager creates and hands to the install
 * manager. Its events are recorded through app.analytics.Analytics.
 */
public final class StatsReporter {
    /**
     * Created by DownloadManager on first use.
     */
    public static StatsReporter instance;

    public StatsReporter() {
    }
}
