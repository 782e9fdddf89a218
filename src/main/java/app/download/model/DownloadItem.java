package app.download.model;

/** Anything that names one download by its id (the value of getDownloadedBytes). */
public interface DownloadItem {
    long getDownloadedBytes();
}
