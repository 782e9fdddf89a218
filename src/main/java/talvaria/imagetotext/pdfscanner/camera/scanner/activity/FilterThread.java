/*
 * Decodes one page image on a worker thread and stores the full decoded bitmap on the activity as
 * both sourceBitmap and cachedBitmap. It then shrinks a copy to at most 300 pixels wide and posts
 * that copy to the handler, followed by five filtered versions of it, one message each, every
 * result tagged with a different view id in msg.what. An empty message with what = -1 follows the
 * last result. If decoding returns null, nothing at all is posted, not even the -1 message.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.constants.AppConstants;
import app.ui.ImagePaperHandler;
import app.document.FileUtils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.auto.crop.SmartCropper;
import com.document.cam.scanner.imagetotext.R;

public final class FilterThread extends Thread
{
    public final ImagePaperActivity activity;
    public final ImagePaperActivity.PageItem page;
    public final Handler handler;

    public FilterThread(ImagePaperActivity activity, ImagePaperActivity.PageItem page, ImagePaperHandler handler)
    {
        this.activity = activity;
        this.page = page;
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        String path = page.path;
        int space = activity.pageItems.size();
        space = AppConstants.defaultSize;
        // decodeSampled gets 2448 along with the path; the two activity fields are set to the same
        // object, null included, before the null check.
        Bitmap bitmap = FileUtils.decodeSampled(2448, path);
        activity.sourceBitmap = bitmap;
        activity.cachedBitmap = bitmap;
        if (bitmap == null) {
            return;
        }

        // filter previews are rendered from a small copy
        int previewWidth = 300;
        if (bitmap.getWidth() > previewWidth) {
            // The scale keeps the aspect ratio: a 1200x1600 bitmap gives sigZoom 0.25 and a
            // 300x400 preview, the height being truncated to int. Bitmaps 300 wide or narrower are
            // used unchanged.
            float sigZoom = previewWidth / (float) bitmap.getWidth();
            bitmap = FileUtils.scaleBitmap(bitmap, previewWidth, (int) (bitmap.getHeight() * sigZoom));
        }
        Bitmap preview = bitmap;

        Message msg = new Message();msg.what = R.id.nv;
        msg.obj = preview;
        handler.sendMessage(msg);

        // zengliang
        Bitmap img = SmartCropper.zengliang(preview);
        msg = new Message();
        msg.what = R.id.o3;
        msg.obj = img;
        handler.sendMessage(msg);

        // zengqiang
        img = SmartCropper.zengqiang(preview);
        msg = new Message();
        msg.what = R.id.o4;
        msg.obj = img;
        handler.sendMessage(msg);

        // huidu
        img = SmartCropper.huidu(preview);
        msg = new Message();
        msg.what = R.id.nr;
        msg.obj = img;
        handler.sendMessage(msg);

        //  heibai
        img = SmartCropper.heibai(preview);
        msg = new Message();
        msg.what = R.id.nq;
        msg.obj = img;
        handler.sendMessage(msg);

        //shengmo
        img = SmartCropper.shengmo(preview);
        msg = new Message();
        msg.what = R.id.ny;
        msg.obj = img;
        handler.sendMessage(msg);
        // what = -1 is sent only after all five filter results, so the handler can treat it as the
        // end of the sequence.
        handler.sendEmptyMessage(-1);
    }
}
