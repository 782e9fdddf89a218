package app.download.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.ss.android.socialbase.downloader.st.lu;

import app.download.task.DownloadTask;
import app.download2.DownloadManager2;

/**
 * Resumes the downloads that were paused to wait for Wi-Fi once the device is on Wi-Fi again.
 */
public final class NetworkChangeListener {

    /** Call on every connectivity change. */
    public void onNetworkChanged(Context context) {
        if (context == null || !isWifi(context)) {
            return;
        }
        for (Object handler : DownloadManager2.getInstance().handlers.values()) {
            if (!(handler instanceof DownloadTask)) {
                continue;
            }
            DownloadTask task = (DownloadTask) handler;
            lu record = task.downloader;
            if (record != null && record.cw() && task.isPaused()) {
                record.t();
                task.resume();
            }
        }
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
