/*
 * Finishes a work check once the background result arrives. It counts one "work_check" use for
 * today, clears the activity's busy flag, hides loading, opens WorkCheckActivity and closes the
 * current screen. The message content is never read, so any message sent here takes this path.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageClipBlackActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.WorkCheckActivity;

public final class WorkCheckHandler extends Handler {
    public final ImageClipBlackActivity activity;

    public WorkCheckHandler(ImageClipBlackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        BaseActivity.incTodayUse("work_check");
        activity.busy = false;
        activity.hiddenLoading();
        Intent intent = new Intent(activity, WorkCheckActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
