/*
 * Walks the activity's page items on a worker thread, looks up each page's view on the main
 * thread, and posts that view's page bitmap to the handler with the page index in msg.what. Pages
 * with no view found by their index tag are skipped and send no message. After the loop,
 * activity.loaded is set to false.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.ImageSetHandler;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import talvaria.imagetotext.pdfscanner.camera.scanner.views.SjView;

public final class PageBitmapThread extends Thread
{
    public final ImagePaperActivity activity;
    public final Handler handler;

    public PageBitmapThread(ImagePaperActivity activity, ImageSetHandler handler)
    {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        for (int i = 0; i < activity.pageItems.size(); i++) {
            ImagePaperActivity.PageItem item = (ImagePaperActivity.PageItem) activity.pageItems.get(i);
            SjView view = findPageView(i);
            if (view != null) {
                Bitmap bitmap = view.page.bitmap;

                activity.viewPager.getCurrentItem();

                Message msg = new Message();
                msg.what = i;
                msg.obj = bitmap;
                handler.sendMessage(msg);
            }
        }
        activity.loaded = false;
    }

    private SjView findPageView(final int index) {
        // The view lookup runs on the main thread: the task is posted to the main looper and
        // task.get() blocks this worker until it has run. Calling this from the main thread itself
        // would wait forever, because the posted task could not run.
        FutureTask<SjView> task = new FutureTask<SjView>(new Callable<SjView>() {
            @Override
            public SjView call() {
                return (SjView) activity.viewPager.findViewWithTag(index);
            }
        });
        new Handler(Looper.getMainLooper()).post(task);
        try {
            return task.get();
        } catch (InterruptedException e) {
            // The interrupt flag is restored so later code can see it, and the page is treated as
            // having no view.
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
