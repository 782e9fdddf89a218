package pool;

/**
 * Defaults for connection pools: idle connections are kept alive for 5 units of the caller's
 * TimeUnit (5 minutes with TimeUnit.MINUTES, as OkHttp's own default).
 */
public final class PoolDefaults {
    public static final long KEEP_ALIVE_DURATION = 5L;

    private PoolDefaults() {
    }
}
