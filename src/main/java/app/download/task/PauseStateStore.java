package app.download.task;

import android.text.TextUtils;

import com.ss.android.socialbase.downloader.st.lu;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers at which point each download was paused (bytes and time, by url), so a later resume
 * or a report can tell how far it had come.
 */
public final class PauseStateStore {

    public static final class Holder {
        public static final PauseStateStore INSTANCE = new PauseStateStore();
    }

    public static final class PauseState {
        public final long currentBytes;
        public final long totalBytes;
        public final long pausedAt;

        public PauseState(long currentBytes, long totalBytes, long pausedAt) {
            this.currentBytes = currentBytes;
            this.totalBytes = totalBytes;
            this.pausedAt = pausedAt;
        }
    }

    public final ConcurrentHashMap<String, PauseState> states = new ConcurrentHashMap<>();

    /** Records the pause of model's download; a missing model, url or record is ignored. */
    public static void record(app.download.model.DownloadTask model, lu downloadInfo) {
        if (model == null || downloadInfo == null) {
            return;
        }
        String url = model.getName();
        if (TextUtils.isEmpty(url)) {
            url = downloadInfo.q();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Holder.INSTANCE.states.put(url, new PauseState(downloadInfo.iw(), downloadInfo.fz(), System.currentTimeMillis()));
    }

    /** The last recorded pause of url, or null. */
    public PauseState get(String url) {
        return url == null ? null : states.get(url);
    }
}
