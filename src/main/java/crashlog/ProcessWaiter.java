package crashlog;

/**
 * Ends a helper process (logcat) that runs longer than TIMEOUT_MILLIS, so collecting a crash
 * report never hangs on it.
 */
public final class ProcessWaiter extends Thread {
    public static final long TIMEOUT_MILLIS = 3000L;

    private final Process process;

    public ProcessWaiter(Process process) {
        super("crash-log-waiter");
        this.process = process;
        setDaemon(true);
    }

    @Override
    public void run() {
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (System.currentTimeMillis() < deadline) {
            try {
                process.exitValue();
                return;
            } catch (IllegalThreadStateException stillRunning) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        process.destroy();
    }
}
