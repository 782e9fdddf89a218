package app.download.listener;

import app.download.api.StatusListener;

/** Told once when a download has finished (status -3); other statuses are ignored. */
public interface CompleteListener extends StatusListener {
    void onComplete();

    @Override
    default void onStatusChanged(int status) {
        if (status == -3) {
            onComplete();
        }
    }
}
