/*
 * Background thread that waits 300 ms, then posts an ApplyPathRunnable to the activity's UI
 * thread, which sets newPath on the page item and refreshes the pager.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

public final class PathUpdateThread extends Thread {
    public final ImagePaperActivity activity;
    public final ImagePaperActivity.PageItem pageItem;
    public final String newPath;

    public PathUpdateThread(ImagePaperActivity activity, ImagePaperActivity.PageItem pageItem, String newPath) {
        super();
        this.activity = activity;
        this.pageItem = pageItem;
        this.newPath = newPath;
    }

    @Override
    public final void run() {
        super.run();
        try {
            // An interrupt only prints the stack trace; the path is still applied afterwards.
            Thread.sleep(300L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ApplyPathRunnable applyRunnable = new ApplyPathRunnable(this);
        activity.runOnUiThread(applyRunnable);
    }
}
