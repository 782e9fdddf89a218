package config;

/**
 * Launch settings of the pay flow. enabled: when the pay screen was never created, the waiting
 * pay call falls back and completes with the session id instead of waiting forever.
 */
public final class LaunchConfig {

    private static volatile LaunchConfig sInstance;

    /**
     * Whether the fallback for a pay screen that never started is on.
     */
    public boolean enabled = true;

    private LaunchConfig() {
    }

    public static LaunchConfig instance() {
        if (sInstance == null) {
            synchronized (LaunchConfig.class) {
                if (sInstance == null) {
                    sInstance = new LaunchConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * A step of the launch that runs on a worker thread while the caller waits for it.
     */
    public interface Task extends Runnable {
    }
}
