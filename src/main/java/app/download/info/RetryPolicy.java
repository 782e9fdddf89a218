package app.download.info;

/**
 * How often a failed download is retried and how long to wait between tries. The wait doubles
 * with every try, starting at baseDelayMillis and capped at maxDelayMillis.
 */
public class RetryPolicy {
    public int maxRetries = 2;
    public long baseDelayMillis = 1000L;
    public long maxDelayMillis = 30000L;

    public RetryPolicy() {
    }

    public RetryPolicy(int maxRetries, long baseDelayMillis) {
        this.maxRetries = maxRetries;
        this.baseDelayMillis = baseDelayMillis;
    }

    public boolean canRetry(int attempt) {
        return attempt < maxRetries;
    }

    /** Wait before retry number attempt (0-based). */
    public long delayFor(int attempt) {
        long delay = baseDelayMillis;
        for (int i = 0; i < attempt && delay < maxDelayMillis; i++) {
            delay *= 2;
        }
        return Math.min(delay, maxDelayMillis);
    }
}
