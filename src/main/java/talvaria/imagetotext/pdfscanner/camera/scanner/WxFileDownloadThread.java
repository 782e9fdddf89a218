/*
 * Background thread that downloads each received file that has a URL into the wx file folder,
 * naming it from the base of the file's name. Each save path is recorded both on the bean and in
 * savedPaths. A one-slot counter, shared through FileCountHolder, tracks files started for
 * progress display. When the loop ends, the UI thread dismisses the dialog. If anything was saved,
 * the extension of the first URL picks the next step: image types go to ImageSaveThread, and
 * everything else opens PdfSelectInterfaceActivity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import app.document.OcrHelper;
import app.document.FileUtils;

import android.content.Intent;

import app.ui.Utils;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.PdfSelectInterfaceActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;

import com.document.cam.scanner.WxBean;
import com.document.cam.scanner.WxEvent;
import com.me.maccount.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

public final class WxFileDownloadThread extends Thread {
    public final MainActivity activity;
    public final List files;
    public final LoadingDialog progressView;
    public final List savedPaths;
    public final WxEvent event;

    public WxFileDownloadThread(MainActivity activity, List files, LoadingDialog progressView, ArrayList savedPaths, WxEvent event) {
        super();
        this.activity = activity;
        this.files = files;
        this.progressView = progressView;
        this.savedPaths = savedPaths;
        this.event = event;
    }


    @Override
    public final void run() {
        int[] finished = {0};

        for (WxBean.WxFile file : (List<WxBean.WxFile>) files) {
            // Entries without a URL are skipped and do not advance the counter.
            if (file.fileUrl == null) continue;
            String saveUrl = FileUtils.getWxFilePath(baseName(file.name));
            // Bumped before the download starts, so during the n-th downloaded file the counter
            // reads n.
            finished[0]++;
            String url = file.fileUrl;
            // download progress callback, shares the finished-file counter
            final FileCountHolder progressHolder = new FileCountHolder(this, finished);
            // An old file at the same path is deleted before the new download.
            if (Utils.fileExists(saveUrl)) {
                new File(saveUrl).delete();
            }
            OcrHelper.downloadFileWithProgress(url, saveUrl, progressHolder);
            // The save path is set on the bean in event.wxBean.files too when it is the same
            // object, which is the list later passed as "showList".
            file.savePath = saveUrl;
            savedPaths.add(saveUrl);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                progressView.dismiss();
                MainActivity activity = WxFileDownloadThread.this.activity;
                WxEvent event = WxFileDownloadThread.this.event;
                List paths = savedPaths;
                if (!paths.isEmpty()) {
                    List<WxBean.WxFile> files = event.wxBean.files;
                    // The type comes from the URL of the first entry that has one: the text after
                    // the last dot, minus any query. For example ".../a.pdf?x=1" gives "pdf".
                    String first = null;
                    for (WxBean.WxFile f : files) {
                        if (f.fileUrl != null) {
                            first = f.fileUrl;
                            break;
                        }
                    }
                    String ext = first.substring(first.lastIndexOf('.') + 1);
                    if (ext.contains("?")) {
                        ext = ext.split("\\?")[0];
                    }
                    Intent intentChooser;
                    // Java picks a case by value, not by order, so "jpg", "png" and "webp" reach
                    // the image branch even though default comes first. The match is
                    // case-sensitive, so "JPG" goes to default.
                    switch (ext) {
                        default:
                            intentChooser = new Intent(activity, PdfSelectInterfaceActivity.class);
                            int appType;
                            // doc, xls and ppt map to app types 6, 7 and 8. Any other extension,
                            // such as "pdf", keeps ScannerApplication.app_type.
                            switch (ext) {
                                case "doc":
                                    appType = 6;
                                    break;
                                case "xls":
                                    appType = 7;
                                    break;
                                case "ppt":
                                    appType = 8;
                                    break;
                                default:
                                    appType = ScannerApplication.app_type;
                                    break;
                            }
                            intentChooser.putExtra("app_type", appType);
                            intentChooser.putExtra("is_wx", true);
                            intentChooser.putExtra("showList", (Serializable) event.wxBean.files);
                            intentChooser.putExtra("title", activity.getString(R.string.wx_files));
                            intentChooser.putExtra("ext", ext);
                            activity.startActivity(intentChooser);
                            break;

                        case "jpg":
                        case "png":
                        case "webp":
                            Logger.logObject("receiveImage2: " + paths);
                            LoadingDialog progressView = new LoadingDialog();
                            progressView.showProgress(activity);
                            // The new thread gets every saved path and its own fresh progress
                            // dialog.
                            ImageSaveThread imageSaveThread = new ImageSaveThread(activity, paths, progressView);
                            imageSaveThread.start();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Backslashes are turned into slashes before taking the last path segment, so "a\b\c.pdf"
     * gives "c.pdf". A null name returns null.
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        return new File(name.replace('\\', '/')).getName();
    }

    /**
     * Ties the running thread to the shared counter, so ProgressUpdateRunnable can read the
     * dialog, the file list and the current count together.
     */
    public static class FileCountHolder {
        public WxFileDownloadThread outer;
        public int[] count;

        FileCountHolder(WxFileDownloadThread outer, int[] count) {
            this.outer = outer;
            this.count = count;
        }
    }
}
