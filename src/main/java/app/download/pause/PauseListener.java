package app.download.pause;

import app.download.DownloadModel;

/** Told when the download of model has been paused. */
public interface PauseListener {
    void onPause(DownloadModel model);
}
