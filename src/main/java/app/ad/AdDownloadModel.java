package app.ad;

import app.download.model.DownloadTask;

/**
 * Download model of an ad. urlKey is the key the download is registered under when several urls
 * lead to the same apk; DownloadManager fills it in once it is known.
 */
public abstract class AdDownloadModel implements DownloadTask {
    public String urlKey;
}
