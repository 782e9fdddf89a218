package app.download.info;

import com.ss.android.socialbase.downloader.st.lu;

/**
 * Snapshot of one download handed to DownloadEventListener callbacks. message holds the
 * downloaded bytes and extra the total bytes (DialogStyler.formatMessage may rescale message);
 * code is set to -3 when the app turns out to be installed already.
 */
public class DownloadInfo {
    public long id;
    public long status;
    public long message;
    public long extra;
    public int code;
    public String url;
    public String filePath;

    public DownloadInfo() {
    }

    /** Copies id, status, byte counts and url of the downloader record; null is ignored. */
    public void updateFrom(lu download) {
        if (download == null) {
            return;
        }
        this.id = download.st();
        this.status = download.dw();
        this.message = download.iw();
        this.extra = download.fz();
        this.url = download.q();
    }

    /** Downloaded share in percent (0..100), 0 while the total is unknown. */
    public int getPercent() {
        if (extra <= 0) {
            return 0;
        }
        return (int) Math.max(0, Math.min(100, message * 100L / extra));
    }
}
