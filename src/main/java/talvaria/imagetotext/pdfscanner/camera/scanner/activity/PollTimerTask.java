/*
 * Fires on the Timer's thread and only posts an empty message to ConvertStatusHandler, so the
 * status scan itself runs on that handler's looper thread.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import android.os.Handler;

import java.util.TimerTask;

public final class PollTimerTask extends TimerTask {
    public final Handler handler;

    public PollTimerTask(ConvertStatusHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.sendEmptyMessage(ExportListActivity.defaultIndex);
    }
}
