package app.download.listener;

/** Whether a requested download action (pause, stop, resume) went through. */
public interface ResultCallback {
    void onResult(boolean success);
}
