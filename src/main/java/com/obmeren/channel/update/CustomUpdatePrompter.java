/*
 * Turns an update entity into two dialogs on the given activity. showPrompt asks first; its update
 * button closes the prompt and calls startDownload. startDownload shows a progress dialog and
 * hands the entity to the UpdateManager with a listener that moves the bar and closes the dialog
 * when the download completes or fails. A forced update (isForce) removes every way out: the
 * prompt cannot be cancelled and neither dialog has a later or cancel button. The activity is
 * checked for finishing before a dialog is shown or dismissed.
 */
package com.obmeren.channel.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.DialogStyler;

import com.xuexiang.xupdate.service.DownloadService;

import java.io.File;
import java.util.Locale;

import updater.UpdateManager;

/**
 * Asks the user about a found update: the version, its size and what changed, with "update
 * now" and, unless the update is forced, "later". While the apk downloads a progress dialog
 * shows; when the prompt supports it, the download can go on in the background.
 */
public class CustomUpdatePrompter {
    public final Activity activity;

    public CustomUpdatePrompter(Activity activity) {
        this.activity = activity;
    }

    public void showPrompt(final UpdateManager.UpdateEntity entity, final UpdateManager manager, final UpdateManager.PromptEntity prompt) {
        // Nothing is shown over a closing screen, so the update is simply not offered this time.
        if (activity.isFinishing()) {
            return;
        }
        StringBuilder message = new StringBuilder();
        // size is in KB (ApkSize), so dividing by 1024 gives MB: 20480 becomes "大小：20.0M".
        // Locale.ROOT keeps the decimal point a dot whatever the device language. A size of 0 or
        // less leaves the line out.
        if (entity.size > 0) {
            message.append(String.format(Locale.ROOT, "大小：%.1fM\n", entity.size / 1024f));
        }
        message.append(entity.updateContent);
        // Not cancellable when forced, so back and outside touches cannot close the prompt either.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + entity.versionName)
                .setMessage(message.toString())
                .setCancelable(!entity.isForce)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The prompt is closed before the progress dialog opens so the two never
                        // stack.
                        startDownload(entity, manager, prompt);
                    }
                });
        if (!entity.isForce) {
            // A null listener still closes the dialog; declining does nothing else.
            builder.setNegativeButton("以后再说", null);
        }
        AlertDialog dialog = builder.create();
        // Styling is applied between create and show, once the dialog object exists.
        DialogStyler.applyStyle(dialog, activity);
        dialog.show();
    }

    private void startDownload(final UpdateManager.UpdateEntity entity, final UpdateManager manager, UpdateManager.PromptEntity prompt) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // 20 dp in pixels: at density 3 that is 60 px at the sides and 30 px at the top.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding / 2, padding, 0);
        final ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        final TextView percent = new TextView(activity);
        percent.setText("0%");
        content.addView(bar);
        content.addView(percent);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("正在下载 " + entity.versionName)
                .setView(content)
                .setCancelable(false);
        // One-element array so the cancel listener can set a flag the download listener reads; it
        // keeps a cancel that ends in onError from showing the failure dialog.
        final boolean[] cancelled = new boolean[1];
        if (prompt != null && prompt.isSupportBackgroundUpdate()) {
            // Added with a null listener only so the button exists; its real click handler is set
            // after show.
            builder.setPositiveButton("后台下载", null);
        }
        if (!entity.isForce) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelled[0] = true;
                    // The manager is asked to stop; the dialog button closes the progress dialog
                    // by itself.
                    manager.cancelDownload();
                }
            });
        }
        final AlertDialog progressDialog = builder.create();
        DialogStyler.applyStyle(progressDialog, activity);
        // Shown before the download starts so the first progress updates already have a visible
        // bar.
        progressDialog.show();
        manager.download(entity, new DownloadService.OnFileDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float progress, long total) {
                // progress runs from 0 to 1: 0.374 shows as 37 %.
                int value = Math.round(progress * 100);
                bar.setProgress(value);
                percent.setText(value + "%");
            }

            @Override
            public boolean onCompleted(File file) {
                dismiss(progressDialog);
                // Not handled here: the manager opens the installer.
                return false;
            }

            @Override
            public void onError(Throwable throwable) {
                dismiss(progressDialog);
                // The failure message appears only while the screen is still there and the user
                // did not cancel.
                if (!activity.isFinishing() && !cancelled[0]) {
                    new AlertDialog.Builder(activity).setTitle("下载失败").setMessage("更新包下载失败，请稍后重试")
                            .setPositiveButton(android.R.string.ok, null).show();
                }
            }
        });
        // getButton returns the button only once the dialog is shown, and null when no positive
        // button was added because background download is not supported.
        Button background = progressDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (background != null) {
            // Replacing the click listener takes over from the dialog's own button handling, so
            // closing has to be done here explicitly.
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download goes on; the installer opens when it is done.
                    dismiss(progressDialog);
                }
            });
        }
    }

    private void dismiss(AlertDialog dialog) {
        // Skips a dialog already closed and a screen that is closing, since completion, error and
        // the background button can each try to close the same dialog.
        if (dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
