package autoinstall;

import android.content.Context;

import com.ss.android.socialbase.downloader.st.lu;

import app.download.install.InstallLauncher;

/**
 * Installs a finished download automatically (run on the downloader's executor): mode 2 starts
 * the installer directly, mode 1 only when the app may already install packages.
 */
public final class InstallTask implements Runnable {
    public final Context context;
    public final lu downloadInfo;
    public final int mode;
    public volatile int result = InstallLauncher.RESULT_FAILED;

    public InstallTask(Context context, lu downloadInfo, int mode) {
        this.context = context;
        this.downloadInfo = downloadInfo;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (context == null || downloadInfo == null || downloadInfo.dw() != -3) {
            return;
        }
        boolean direct = mode == InstallLauncher.MODE_DIRECT;
        result = InstallLauncher.startInstall(context, downloadInfo.st(), direct);
    }
}
