/*
 * Runs one of two deferred actions chosen by tag. Tag 0 hides the loading view of the image list
 * that owns a draw-pager thread. Any other tag calls SSEConnection.invokeNotifyDone for a
 * server-sent-events connection.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DrawPagerThread;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.ai.SSEConnection;

public final class RunnableTask implements Runnable {

    /**
     * The target's type must match the tag: a DrawPagerThread for 0 and an SSEConnection
     * otherwise, or the cast throws ClassCastException.
     */
    public final Object target;
    public final int tag;

    public RunnableTask(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public void run() {
        switch (tag) {
            case 0: {
                DrawPagerThread drawThread = (DrawPagerThread) target;
                ImageListActivity listActivity = drawThread.activity;
                // The null check lets tag 0 do nothing when the list activity has no loading view.
                if (listActivity.loadingView != null) {
                    listActivity.setLoadingVisible(false);
                }
                break;
            }
            default:
            SSEConnection sseConnection = (SSEConnection) target;
            SSEConnection.invokeNotifyDone(sseConnection);
                break;
        }

    }
}
