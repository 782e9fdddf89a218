package app.download.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.st.lu;

import ad.download.cache.NativeModelCache;

import app.dialog2.DownloadObserver;
import app.download.DownloadModel;
import app.download.callback.DialogFactory;
import app.download.controller.ControllerContext;
import app.download.task.AppHolder;
import app.download.task.DownloadTask;
import app.download.task.InstalledNotifier;
import app.download2.DialogCallbackRouter;
import app.download2.DownloadManager2;
import app.download2.SseMessageRunnable;
import app.stats.StatsReporter;

/**
 * The install side of the download flow: knows the running downloads by url and hears when an
 * advertised app gets installed (package added), which it tells the download's listeners.
 */
public final class InstallManager {

    /** Set once the MIME type, listeners and receiver are registered for the process. */
    public static boolean initialized = false;

    private static final InstallManager INSTANCE = new InstallManager();

    public DialogFactory dialogFactory;
    public ControllerContext controllerContext;
    public DialogCallbackRouter callbacks;
    public DownloadObserver observer;
    public StatsReporter statsReporter;

    private BroadcastReceiver packageReceiver;

    public static InstallManager getInstance() {
        return INSTANCE;
    }

    /**
     * The downloader record of the running download registered under name (its url or key), or
     * null when there is none.
     */
    public static lu findMatchingDownload(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        DownloadTask task = DownloadManager2.getInstance().getTask(name);
        return task != null ? task.downloader : null;
    }

    /** Registers the package-added receiver once. */
    public synchronized void IntentFilter() {
        if (packageReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Uri data = intent.getData();
                if (data != null) {
                    onPackageInstalled(data.getSchemeSpecificPart());
                }
            }
        };
        AppHolder.getContext().registerReceiver(packageReceiver, filter);
    }

    /**
     * Marks the stored model of packageName as installed, tells the listeners of its download and
     * schedules the hijack check.
     */
    public void onPackageInstalled(String packageName) {
        DownloadModel model = NativeModelCache.Holder.INSTANCE.findModelByPackage(packageName);
        if (model == null) {
            return;
        }
        if (!model.hasSentInstallFinish.compareAndSet(false, true)) {
            return;
        }
        model.isInstallStarted = true;
        NativeModelCache.Holder.INSTANCE.addNativeModel(model);
        DownloadTask task = DownloadManager2.getInstance().getTask(model.getKey());
        if (task == null) {
            task = DownloadManager2.getInstance().getTask(model.downloadUrl);
        }
        if (task != null) {
            DownloadManager2.getInstance().mainHandler.post(new InstalledNotifier(task));
        }
        SseMessageRunnable.getInstance().checkHijack(model.modelId);
    }
}
