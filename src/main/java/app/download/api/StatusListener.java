package app.download.api;

/** Status changes of a download, with the codes of app.download.task.DownloadTask. */
public interface StatusListener {
    void onStatusChanged(int status);
}
