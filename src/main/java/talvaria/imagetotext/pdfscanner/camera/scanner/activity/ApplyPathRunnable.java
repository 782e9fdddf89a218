/*
 * Runs on the UI thread for PathUpdateThread: sets the thread's newPath on its page item, then has
 * the activity's pager redraw its pages.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

public final class ApplyPathRunnable implements Runnable {
    public final PathUpdateThread thread;

    public ApplyPathRunnable(PathUpdateThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        thread.pageItem.path = thread.newPath;
        thread.activity.viewPager.notifyPagesChanged();
    }
}
