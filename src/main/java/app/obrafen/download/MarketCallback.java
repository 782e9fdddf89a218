/*
 * Declares no methods; DownloadResponseListener casts each implementation to
 * DownloadTask.ResponseCallback.
 */
package app.obrafen.download;

public interface MarketCallback {
}
