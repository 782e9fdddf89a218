package app.download.api;

/** Byte progress of a download; total is -1 while unknown. */
public interface ProgressListener {
    void onProgress(long currentBytes, long totalBytes);
}
