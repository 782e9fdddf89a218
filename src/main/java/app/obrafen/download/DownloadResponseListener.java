/*
 * Turns the reply to a market request into either onSuccess with the returned url or onFailure on
 * the callback. An empty reply, a nonzero code and an empty url report codes 404, 403 and 405
 * before failing. A network error reposts the same url and payload with a fresh listener and
 * counts attempts in the helper's shared failCount; past the limit a toast is posted, 402 is
 * reported and the request fails.
 */
package app.obrafen.download;

import android.text.TextUtils;

import app.download2.DownloadManager2;

import app.download.task.DownloadTask;
import app.download.task.AppHolder;

import ad.download.cache.DownloadModelWrapper;

import app.log.Logger;

import net.ResponseListener;

public final class DownloadResponseListener implements ResponseListener {
    public final ObraFenHelper helper;
    public final DownloadModelWrapper reporter;
    /**
     * Must implement DownloadTask.ResponseCallback, because every outcome casts it to that type.
     */
    public final MarketCallback callback;
    public final String url;
    public final byte[] payload;

    public DownloadResponseListener(DownloadModelWrapper wrapper, ObraFenHelper helper, MarketCallback callback, String url, byte[] payload) {
        this.helper = helper;
        this.reporter = wrapper;
        this.callback = callback;
        this.url = url;
        this.payload = payload;
    }

    @Override
    public void onResponse(String response) {
        try {
            if (TextUtils.isEmpty(response)) {
                Logger.logError(true, "response content is null");
                ObraFenHelper.reportMarketError(404, reporter);
                ((DownloadTask.ResponseCallback) callback).onFailure();
                return;
            }
            // Any non-empty reply clears the shared retry counter, even a reply whose parsing then
            // fails.
            helper.failCount.set(0);
            MarketResponse marketResponse = MarketResponse.parse(response);
            if (marketResponse.code != 0) {
                ObraFenHelper.reportMarketError(403, reporter);
                ((DownloadTask.ResponseCallback) callback).onFailure();
                return;
            }
            if (TextUtils.isEmpty(marketResponse.url)) {
                ObraFenHelper.reportMarketError(405, reporter);
                ((DownloadTask.ResponseCallback) callback).onFailure();
                return;
            }
            ((DownloadTask.ResponseCallback) callback).onSuccess(marketResponse.url);
        } catch (Exception e) {
            // Parse or callback exceptions are logged and reported to the callback as a failure.
            Logger.logException(e, true, "DownloadObraFenHelper parseResponse");
            ((DownloadTask.ResponseCallback) callback).onFailure();
        }
    }

    @Override
    public void onError(Throwable error) {
        // Retry the request up to 6 times before giving up
        if (helper.failCount.get() < 6) {
            // failCount lives in the helper, so every listener in a retry chain counts against the
            // same limit: errors at counts 0 to 5 retry, and the seventh consecutive error gives
            // up.
            helper.failCount.incrementAndGet();
            // A new listener with the same fields keeps the callback and reporter for the retried
            // request.
            AppHolder.netHelper.post(url, payload, "application/json; charset=utf-8", 0, new DownloadResponseListener(reporter, helper, callback, url, payload));
            return;
        }
        DownloadManager2.getInstance().mainHandler.post(new NetworkErrorToast());
        // The reset gives the next request a full six retries. This path reports a failure to the callback.
        helper.failCount.set(0);
        ObraFenHelper.reportMarketError(402, reporter);
        ((DownloadTask.ResponseCallback) callback).onFailure();
    }
}
