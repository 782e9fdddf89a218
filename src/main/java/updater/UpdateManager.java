/*
 * Carries one update check from request to install. update() checks the url and network, then
 * sends the request through Updater's shared OKHttpUpdateHttpService or a new one. onCheckResult
 * turns the answer into an UpdateEntity and either prompts or downloads, and the download callback
 * checks the MD5 and calls install. Failures go through reportError, which logs and forwards to
 * Updater's dialogStyler; onError also calls the builder's onFailure. The builder's listener,
 * parser and prompter may be null, and every use checks for that.
 */
package updater;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.log.Logger;

import callback.UpdateCallback;

import com.obmeren.channel.update.CustomUpdateParser;
import com.obmeren.channel.update.CustomUpdatePrompter;
import com.obmeren.channel.update.OKHttpUpdateHttpService;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.service.DownloadService;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

import util2.UpdateFlags;

/**
 * One update check: asks updateUrl (with the common parameters of Updater), reads the answer
 * with the parser and, when there is a newer version, lets the prompter ask the user (or, in
 * auto mode, downloads at once). The download goes to the app's cache and ends in the system
 * installer.
 */
public class UpdateManager {

    /** Error codes passed to Updater's failure listener. */
    public static final int ERROR_CHECK_NET_REQUEST = 2000;
    public static final int ERROR_CHECK_NO_WIFI = 2001;
    public static final int ERROR_CHECK_PARSE = 2003;
    public static final int ERROR_CHECK_NO_NEW_VERSION = 2004;
    /**
     * Codes 2000 to 2004 come from the check, 4000 and 4001 from the download, and 5000 from
     * opening the installer.
     */
    public static final int ERROR_DOWNLOAD_FAILED = 4000;
    public static final int ERROR_DOWNLOAD_MD5 = 4001;
    public static final int ERROR_INSTALL_FAILED = 5000;

    /** The update information read from the server. */
    public static class UpdateEntity {
        /**
         * When hasUpdate is false, onCheckResult stops after onSuccess. isForce and isIgnorable
         * are not read in this class.
         */
        public boolean hasUpdate;
        public boolean isForce;
        public boolean isIgnorable;
        /**
         * The version code is part of the downloaded apk's file name.
         */
        public int versionCode;
        public String versionName = "";
        public String updateContent = "";
        public String downloadUrl = "";
        /** Size of the apk in KB. */
        public long size;
        /**
         * An empty md5 skips the checksum test after download; otherwise the value is compared
         * ignoring case.
         */
        public String md5 = "";
    }

    /** How the prompt looks and behaves. */
    public static class PromptEntity {
        private boolean supportBackgroundUpdate;

        /** Whether the prompt offers to go on downloading in the background. */
        public PromptEntity setSupportBackgroundUpdate(boolean support) {
            supportBackgroundUpdate = support;
            return this;
        }

        public boolean isSupportBackgroundUpdate() {
            return supportBackgroundUpdate;
        }
    }

    /** Collects one check's url, listener, parser and prompter; update() runs it. */
    public static class XUpdateBuilder {
        public final Activity activity;
        public String updateUrl;
        public UpdateCallback updateListener;
        public CustomUpdateParser updateParser;
        public CustomUpdatePrompter updatePrompter;
        /**
         * Each builder has one PromptEntity, which is handed as it is to the prompter.
         */
        public final PromptEntity promptEntity = new PromptEntity();

        public XUpdateBuilder(Activity activity) {
            this.activity = activity;
        }

        public void update() {
            new UpdateManager(this).update();
        }
    }

    public final XUpdateBuilder builder;
    /**
     * Updater.get() supplies the shared settings read here: httpService, wifiOnly, isGet, params,
     * autoMode and dialogStyler.
     */
    public final Updater updater = Updater.get();
    /**
     * This stays null until a response parses, so cancelDownload does nothing before then.
     */
    public UpdateEntity updateEntity;
    /**
     * download stores its service here so cancelDownload reaches the service that started the
     * transfer, even when that service was newly made.
     */
    private OKHttpUpdateHttpService downloadHttpService;

    public UpdateManager(XUpdateBuilder builder) {
        this.builder = builder;
    }

    public void update() {
        final OKHttpUpdateHttpService httpService = updater.httpService != null ? updater.httpService : new OKHttpUpdateHttpService();
        // The url check and the Wi-Fi check run before onStart, so a listener can hear onFailure
        // without having heard onStart.
        if (TextUtils.isEmpty(builder.updateUrl)) {
            onError(new UpdateError(ERROR_CHECK_NET_REQUEST, "no update url"));
            return;
        }
        // With wifiOnly set, any network other than Wi-Fi, or a failure to read the network, ends
        // the check with code 2001.
        if (updater.wifiOnly && !isWifi(builder.activity)) {
            onError(new UpdateError(ERROR_CHECK_NO_WIFI, "not on Wi-Fi"));
            return;
        }
        if (builder.updateListener != null) {
            builder.updateListener.onStart();
        }
        OKHttpUpdateHttpService.RequestCallback callback = new OKHttpUpdateHttpService.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                onCheckResult(result);
            }

            @Override
            public void onError(Throwable throwable) {
                UpdateManager.this.onError(new UpdateError(ERROR_CHECK_NET_REQUEST, String.valueOf(throwable)));
            }
        };
        // isGet picks GET or POST. Both send Updater's common params and use the same callback.
        if (updater.isGet) {
            httpService.asyncGet(builder.updateUrl, updater.params, callback);
        } else {
            httpService.asyncPost(builder.updateUrl, updater.params, callback);
        }
    }

    private void onCheckResult(String result) {
        // Without a parser the entity is always null, which ends in the parse error with the raw
        // response appended.
        UpdateEntity entity = builder.updateParser != null ? builder.updateParser.parseJson(result) : null;
        if (entity == null) {
            onError(new UpdateError(ERROR_CHECK_PARSE, "cannot read update info: " + result));
            return;
        }
        updateEntity = entity;
        if (builder.updateListener != null) {
            // onSuccess means the response was read, not that an update exists; it fires before
            // the hasUpdate test.
            builder.updateListener.onSuccess();
        }
        // When there is no newer version only reportError runs, so onFailure is not called after
        // the onSuccess above.
        if (!entity.hasUpdate) {
            // Not a failure for the user, but the failure listener hears it as XUpdate reports it.
            reportError(new UpdateError(ERROR_CHECK_NO_NEW_VERSION, "already the newest version"));
            return;
        }
        // A finishing activity ends the check silently, after onSuccess, with no prompt and no
        // download.
        if (builder.activity.isFinishing()) {
            return;
        }
        // In auto mode, or when there is no prompter, the download starts with a null listener, so
        // completion always falls through to install.
        if (updater.autoMode || builder.updatePrompter == null) {
            download(entity, null);
        } else {
            builder.updatePrompter.showPrompt(entity, this, builder.promptEntity);
        }
    }

    /**
     * Downloads the entity's apk into the cache and opens the installer when done; listener (may
     * be null) hears start, progress and the end.
     */
    public void download(final UpdateEntity entity, final DownloadService.OnFileDownloadListener listener) {
        final Context context = builder.activity.getApplicationContext();
        // The apk goes into an "update" subfolder of the external cache when one is available, and
        // of the internal cache otherwise.
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "update");
        // The file name is the package name, an underscore and the version code, so each version
        // gets its own file. For example, versionCode 12 gives <package>_12.apk.
        String name = context.getPackageName() + "_" + entity.versionCode + ".apk";
        OKHttpUpdateHttpService httpService = downloadHttpService = updater.httpService != null ? updater.httpService : new OKHttpUpdateHttpService();
        httpService.download(entity.downloadUrl, dir.getAbsolutePath(), name, new DownloadService.DownloadCallback(new DownloadService.OnFileDownloadListener() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onProgress(float progress, long total) {
                if (listener != null) {
                    listener.onProgress(progress, total);
                }
            }

            @Override
            public boolean onCompleted(File file) {
                // If md5() cannot read the file it returns "", which never equals a non-empty
                // expected value, so that case is also handled as a mismatch.
                if (!TextUtils.isEmpty(entity.md5) && !entity.md5.equalsIgnoreCase(md5(file))) {
                    // The mismatching file is deleted and not installed. The failure is reported
                    // with code 4001, and the given listener also hears it.
                    file.delete();
                    UpdateManager.this.onError(new UpdateError(ERROR_DOWNLOAD_MD5, "apk md5 mismatch"));
                    if (listener != null) {
                        listener.onError(new IllegalStateException("apk md5 mismatch"));
                    }
                    return true;
                }
                // A listener that returns true from onCompleted takes over the install. If it
                // returns false, or there is no listener, install runs here.
                boolean handled = listener != null && listener.onCompleted(file);
                if (!handled) {
                    install(context, file);
                }
                return true;
            }

            @Override
            public void onError(Throwable throwable) {
                // Download failures go through reportError, not onError, so the builder's
                // onFailure is not called here. The given listener still gets the throwable.
                UpdateManager.this.reportError(new UpdateError(ERROR_DOWNLOAD_FAILED, String.valueOf(throwable)));
                if (listener != null) {
                    listener.onError(throwable);
                }
            }
        }));
    }

    /** Stops the running download of the found update. */
    public void cancelDownload() {
        // This prefers the service the download used, then Updater's shared one. It does nothing
        // when neither exists or no entity was found. The download is identified by its url.
        OKHttpUpdateHttpService service = downloadHttpService != null ? downloadHttpService : updater.httpService;
        if (updateEntity != null && service != null) {
            service.cancelDownload(updateEntity.downloadUrl);
        }
    }

    /** Opens the system installer for the apk (silent install is not available to this app). */
    public boolean install(Context context, File apk) {
        // UpdateFlags.enabled only adds a log line; the install still goes through the system
        // installer intent.
        if (UpdateFlags.enabled) {
            Logger.logObject("silent install requested; opening the installer instead");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because download passes in the application context, not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            // FileProvider throws IllegalArgumentException when the file is outside its configured
            // paths. ActivityNotFoundException comes when nothing handles the install intent.
            reportError(new UpdateError(ERROR_INSTALL_FAILED, String.valueOf(e)));
            return false;
        }
    }

    /**
     * Check failures use this method: it reports the error and also tells the builder's listener
     * through onFailure.
     */
    private void onError(UpdateError error) {
        reportError(error);
        if (builder.updateListener != null) {
            builder.updateListener.onFailure();
        }
    }

    /**
     * Every error is logged, and Updater's dialogStyler also receives it when set.
     */
    private void reportError(UpdateError error) {
        Logger.logObject("update: " + error);
        if (updater.dialogStyler != null) {
            updater.dialogStyler.onUpdateError(error);
        }
    }

    /**
     * Any error while querying connectivity, or having no active network, counts as not Wi-Fi.
     */
    private static boolean isWifi(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        } catch (Throwable e) {
            return false;
        }
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // The file is read in 8 KB chunks, so a large apk is hashed without loading it whole.
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lower-case hex digits, giving a 32-character string. For
                // example, byte 10 gives "0a" and byte -1 gives "ff".
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any read or digest error returns "", which download treats as a mismatch whenever an
            // md5 is expected.
            return "";
        }
    }
}
