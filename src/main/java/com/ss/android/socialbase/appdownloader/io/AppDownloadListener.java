/*
 * Forwards download lifecycle callbacks to the io_2 base class only when the download record
 * passes the check for that callback, and supplies a notification built from the stored id, url
 * and title. The io override also starts installation once md() reports true. It works out an
 * install mode, which is either resolved through InstallLauncher or fixed at 2, and runs an
 * InstallTask on the executor from lu.m().
 */
package com.ss.android.socialbase.appdownloader.io;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.jv;
import com.ss.android.socialbase.downloader.da.y;
import com.ss.android.socialbase.downloader.p.io_2;

import app.download.install.InstallLauncher;

import autoinstall.InstallTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppDownloadListener extends io_2 {
    public final Context context;
    public final String downloadUrl;
    public final int notificationId;
    public final String notificationTitle;

    public AppDownloadListener(Context context, int id, String url, String unusedText, String unusedExtra, String notificationTitle) {
        // Falls back to the context from lu.es() when none is passed, so context is null only if
        // that call also returns null.
        if (context != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = com.ss.android.socialbase.downloader.downloader.lu.es();
        }
        this.notificationId = id;
        this.downloadUrl = url;
        this.notificationTitle = notificationTitle;
    }

    @Override
    public final void cl(com.ss.android.socialbase.downloader.st.lu downloadInfo) {
        // Skips a null record and any record whose uj() is true; lu, p and the one-argument y use
        // the same gate.
        if (downloadInfo != null && !downloadInfo.uj()) {
            super.cl(downloadInfo);
        }
    }

    @Override
    public final void io(com.ss.android.socialbase.downloader.st.lu downloadInfo) {
        if (downloadInfo != null && this.context != null) {
            // The base callback runs only when ed() is true, and is skipped when uj() and md() are
            // both true.
            if (downloadInfo.ed() && (!downloadInfo.uj() || !downloadInfo.md())) {
                super.io(downloadInfo);
            }
            if (downloadInfo.md()) {
                Context appContext = com.ss.android.socialbase.downloader.downloader.lu.es();
                // A plain apk download resolves its install mode directly; otherwise the resume setting decides
                boolean resolveMode;
                // When k() is false or u() is true, the text from r() is parsed as JSON to decide
                // whether a direct install is allowed.
                if (!downloadInfo.k() || downloadInfo.u()) {
                    boolean skipDirectInstall = false;
                    String extra = downloadInfo.r();
                    if (!TextUtils.isEmpty(extra)) {
                        try {
                            JSONObject extraJson = new JSONObject(extra);
                            // A direct install is blocked by bind_app set to true or by
                            // auto_install_with_notification set to false (it defaults to true);
                            // malformed JSON leaves skipDirectInstall false.
                            if (extraJson.optBoolean("bind_app", false)) {
                                skipDirectInstall = true;
                            } else if (!extraJson.optBoolean("auto_install_with_notification", true)) {
                                skipDirectInstall = true;
                            }
                        } catch (JSONException e) {
                            jv.y(e);
                        }
                    }
                    // Example: with neither flag set and ea() equal to the apk MIME type,
                    // resolveMode is true. A blocking flag or any other MIME type, including an
                    // empty one, falls back to auto_install_when_resume, where only 1 enables it
                    // and a missing setting counts as 0.
                    if (skipDirectInstall || TextUtils.isEmpty(downloadInfo.ea()) || !downloadInfo.ea().equals("application/vnd.android.package-archive")) {
                        resolveMode = y.y(downloadInfo.st()).y("auto_install_when_resume", 0) == 1;
                    } else {
                        resolveMode = true;
                    }
                } else {
                    resolveMode = y.y(downloadInfo.st()).y("auto_install_when_resume", 0) == 1;
                }
                // When resolveMode is false, the task gets mode 2 without consulting
                // InstallLauncher.
                com.ss.android.socialbase.downloader.downloader.lu.m().execute(new InstallTask(appContext, downloadInfo, resolveMode ? InstallLauncher.resolveInstallMode(appContext, downloadInfo.st(), false) : 2));
            }
        }
    }

    @Override
    public final void lu(com.ss.android.socialbase.downloader.st.lu downloadInfo) {
        if (downloadInfo != null && !downloadInfo.uj()) {
            super.lu(downloadInfo);
        }
    }

    @Override
    public final void p(com.ss.android.socialbase.downloader.st.lu downloadInfo) {
        if (downloadInfo != null && !downloadInfo.uj()) {
            super.p(downloadInfo);
        }
    }

    @Override
    public final com.ss.android.socialbase.downloader.notification.y y() {
        // Returns null when context is null; otherwise each call builds a new OooO0o_2.
        OooO0o_2 appDownloadNotification = null;
        if (this.context != null) {
            appDownloadNotification = new OooO0o_2(this.context, this.notificationId, this.downloadUrl, this.notificationTitle);
        }
        return appDownloadNotification;
    }

    @Override
    public final void y(com.ss.android.socialbase.downloader.st.lu downloadInfo) {
        if (downloadInfo != null && !downloadInfo.uj()) {
            super.y(downloadInfo);
        }
    }

    @Override
    public final void y(com.ss.android.socialbase.downloader.st.lu downloadInfo, com.ss.android.socialbase.downloader.io.y error) {
        // Errors are forwarded only when context exists, ed() is true and uj() is false.
        if (downloadInfo != null && this.context != null && downloadInfo.ed() && !downloadInfo.uj()) {
            super.y(downloadInfo, error);
        }
    }
}
