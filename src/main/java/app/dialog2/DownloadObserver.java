/*
 * Each callback looks up the stored model from the download info and ignores the event when none
 * is found. It sets its own fields, then store records the info's status and writes the model back
 * to the cache.
 */
package app.dialog2;

import com.ss.android.socialbase.downloader.st.lu;

import ad.download.cache.NativeModelCache;

import app.download.DownloadModel;

/**
 * Watches every download of the downloader and keeps the stored model of its ad up to date:
 * status, finish time, failure count and the last error.
 */
public final class DownloadObserver extends com.ss.android.socialbase.downloader.p.y {

    private static DownloadModel modelOf(lu info) {
        // Null when no stored model matches this download.
        return NativeModelCache.Holder.INSTANCE.findModelByInfo(info);
    }

    private static void store(DownloadModel model, lu info) {
        model.downloadStatus = info.dw();
        // Writing the model back to the cache keeps the changes made just before this call.
        NativeModelCache.Holder.INSTANCE.addNativeModel(model);
    }

    /** Started. */
    @Override
    public void y(lu info) {
        DownloadModel model = modelOf(info);
        if (model != null) {
            model.recentDownloadResumeTime = System.currentTimeMillis();
            store(model, info);
        }
    }

    /** Finished. */
    @Override
    public void io(lu info) {
        DownloadModel model = modelOf(info);
        if (model != null) {
            model.isDownloadFinished = true;
            model.finishTimestamp = System.currentTimeMillis();
            store(model, info);
        }
    }

    /** Paused. */
    @Override
    public void p(lu info) {
        DownloadModel model = modelOf(info);
        if (model != null) {
            model.pauseTimestamp = System.currentTimeMillis();
            store(model, info);
        }
    }

    /** Failed. */
    @Override
    public void y(lu info, com.ss.android.socialbase.downloader.io.y error) {
        DownloadModel model = modelOf(info);
        if (model != null) {
            // Adds up failures across attempts; nothing here resets it.
            model.downloadFailedTimes++;
            // A null error stores null rather than the text "null".
            model.lastFailedErrMsg = error != null ? String.valueOf(error) : null;
            store(model, info);
        }
    }
}
