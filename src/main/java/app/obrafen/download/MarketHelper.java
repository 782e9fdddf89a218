package app.obrafen.download;

import android.net.Uri;
import android.text.TextUtils;

import app.download.info.DownloadSettings;
import app.download.model.DownloadTask;

/** Tells downloads that go through an app market apart from direct apk downloads. */
public final class MarketHelper {

    private MarketHelper() {
    }

    /** True when the task's url or open url is a market link (market:// or a details?id= page). */
    public static boolean isMarketTask(DownloadTask task) {
        if (task == null) {
            return false;
        }
        if (isMarketUrl(task.getName()) || isMarketUrl(task.getDownloadUrl())) {
            return true;
        }
        DownloadSettings settings = task.getDownloadSettings();
        return settings != null && isMarketUrl(settings.openUrl);
    }

    public static boolean isMarketUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if ("market".equalsIgnoreCase(uri.getScheme())) {
            return true;
        }
        String path = uri.getPath();
        return path != null && path.endsWith("/details") && !TextUtils.isEmpty(uri.getQueryParameter("id"));
    }
}
