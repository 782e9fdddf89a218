/*
 * Redraws the download dialog for WxFileDownloadThread: a percent label, a "current/total" count
 * and the progress bar. It touches views, so it must run on the UI thread.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.widget.ProgressBar;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.LoadingDialog;

public final class ProgressUpdateRunnable implements Runnable {
    public final WxFileDownloadThread.FileCountHolder holder;
    public final int progress;

    public ProgressUpdateRunnable(WxFileDownloadThread.FileCountHolder holder, int progress) {
        this.holder = holder;
        this.progress = progress;
    }


    @Override
    public final void run() {
        WxFileDownloadThread thread = holder.outer;
        LoadingDialog dialog = thread.progressView;
        // The count is shared with the download loop and counts files started, so it is 2 during
        // the second download.
        int current = holder.count[0];
        // The total includes entries with no URL, which the loop skips. For example, 2 of 5 at 40
        // shows "40%" and "2/5".
        int total = thread.files.size();
        int progress = this.progress;


        TextView percentView;

        // Each view is checked on its own, so a dialog missing any of them still updates the rest.
        if ((percentView = dialog.percentText)
                != null) {
            percentView.setText(progress + "%");
        }
        TextView countView;
        if ((countView = dialog.countText)
                != null) {
            countView.setText(current + "/" + total);
        }
        ProgressBar progressBar;
        if ((progressBar = dialog.progressBar)
                != null) {
            progressBar.setProgress(progress);
        }
    }
}
