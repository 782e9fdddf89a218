/*
 * Runs LogCleaner.cleanOldLogs on the given cleaner and hands any exception to
 * ReportUploader.logException instead of letting it escape.
 */
package log;

/**
 * 后台任务：触发旧日志文件的上报与清理
 */
public final class CleanupTask implements Runnable {
    public final LogCleaner cleaner;

    public CleanupTask(LogCleaner cleaner) {
        super();
        this.cleaner = cleaner;
    }

    @Override
    public final void run() {
        try {
            LogCleaner.cleanOldLogs(cleaner);
        } catch (Exception ex) {
            ReportUploader.logException(ex);
        }
    }
}
