package dialog;

import android.os.Handler;

/**
 * Waits briefly so the share dialog's page strip has been laid out, then tells the handler (a
 * ScrollFilterHandler bound to the dialog) to scroll the preselected page into view. The child
 * positions are only known after layout, which is why this does not scroll at once.
 */
public final class ScrollFilterThread extends Thread {
    /** Time given to the first layout pass of the dialog, in milliseconds. */
    public static final long LAYOUT_DELAY_MS = 300L;

    public final Handler handler;

    public ScrollFilterThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(LAYOUT_DELAY_MS);
        } catch (InterruptedException e) {
            // Interrupted: scroll right away with whatever layout there is.
            Thread.currentThread().interrupt();
        }
        handler.sendEmptyMessage(0);
    }
}
