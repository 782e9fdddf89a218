/*
 * Drives a percentage loading text. Each timer tick raises a shared counter by one and shows
 * prefix, counter and "%" on the UI thread until maxCount is reached.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageWordOneActivity;

import java.util.TimerTask;

public final class ProgressTimerTask extends TimerTask {

    public final ImageWordOneActivity activity;
    public final int[] counter;
    public final int maxCount;
    public final String prefix;

    public ProgressTimerTask(ImageWordOneActivity activity, int[] counter, int maxCount, String prefix) {
        this.activity = activity;
        this.counter = counter;
        this.maxCount = maxCount;
        this.prefix = prefix;
    }

    @Override
    public void run() {
        // At maxCount the activity's progressTimer is cancelled instead of counting. With counter
        // 78 and maxCount 80, the ticks show 79% and 80%, and the next tick cancels.
        if (counter[0] >= maxCount) {
            activity.progressTimer.cancel();
        } else {
            counter[0]++;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // counter[0] is read when this runnable runs, not when it was posted.
                    activity.showLoadingText(prefix + counter[0] + "%");
                }
            });
        }
    }
}
