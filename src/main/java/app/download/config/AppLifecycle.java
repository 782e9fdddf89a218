package app.download.config;

/** Whether the host app is in the foreground; some prompts wait for it. */
public interface AppLifecycle {
    boolean isAppInBackground();
}
