/*
 * Renders the current pager page on a worker thread. It starts from the bitmap held by the page's
 * PhotoView and reloads the source file when the view's filter or tone settings differ from the
 * item's. It then applies the item's filter and brightness, contrast and saturation, and saves the
 * result through saveEditedBitmap. The handler receives the result with the page index as what,
 * and pendingFlag is cleared on every exit path.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.AdEventDispatcher;
import app.ui.ImageListHandler3;
import app.ui.RunnableTask;
import app.ui.Utils;

import app.constants.AppConstants;

import app.document.FileUtils;

import app.log.AppLog;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import talvaria.imagetotext.pdfscanner.camera.scanner.photoview.PhotoView;

import com.auto.crop.SmartCropper;
import com.document.cam.scanner.imagetotext.R;

public final class DrawPagerThread extends Thread {
    public final ImageListActivity activity;
    public final Handler handler;

    public DrawPagerThread(ImageListActivity activity, ImageListHandler3 handler) {
        super();
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        ImageListActivity self = activity;
        // An empty list or an out-of-range index posts RunnableTask to the UI thread and returns
        // without messaging the handler.
        if (self.imageItems.isEmpty()) {
            AppLog.manager.logFormatted("drawPagerImage (inner thread): dataList is empty, aborting.", 5, null, new Object[0]);
            self.runOnUiThread(new RunnableTask(this, 0));
            self.pendingFlag = false;
            return;
        }

        int idx = self.imagePager.getCurrentItem();
        if (idx < 0 || idx >= self.imageItems.size()) {
            AppLog.logError(Utils.concatStringInt("drawPagerImage (inner thread): currentItemInThread (", idx, ") is invalid for dataList size (").append(self.imageItems.size()).append(").").toString());
            self.runOnUiThread(new RunnableTask(this, 0));
            self.pendingFlag = false;
            return;
        }

        ImageListActivity.ImageItem item = (ImageListActivity.ImageItem) self.imageItems.get(idx);
        // The lookup matches a view tagged with the boxed Integer index. When no view carries that
        // tag, nothing is saved and the handler gets a null bitmap.
        PhotoView view = (PhotoView) self.imagePager.findViewWithTag(idx);
        Bitmap bmp = null;

        if (view != null) {
            // The path is recorded in clipList before processing, even if no bitmap is saved
            // afterwards.
            self.clipList.add(item.imagePath);
            bmp = view.bitmap;
            // When any setting differs, the bitmap is reloaded from the item's file at 2448, so
            // the filter below starts from the file rather than from the view's current bitmap.
            // view.filterId is then set to R.id.nv.
            if (view.filterId != item.filterId || view.brightness != item.brightness
                    || view.contrast != item.contrast || view.saturation != item.saturation) {
                self.imageItems.size();
                int max = AppConstants.maxImageSize;
                bmp = FileUtils.loadScaledBitmap(2448, item.imagePath);
                view.filterId = R.id.nv;
            }

            if (bmp != null) {
                // An id that matches none of the branches leaves the bitmap unfiltered. R.id.nw
                // chains zengqiangV2 with tiaoseban, whose first argument 1.2 sits in the
                // contrast-plus-one slot used below.
                int fid = item.filterId;
                if (fid == R.id.o3) {
                    AppLog.logObject("drawPagerImage xiaoguo: aaaa");
                    bmp = SmartCropper.zengliang(bmp);
                } else if (fid == R.id.o4) {
                    bmp = SmartCropper.zengqiangV2(bmp);
                } else if (fid == R.id.o5) {
                    bmp = SmartCropper.zengqiangV2Color(bmp);
                } else if (fid == R.id.nr) {
                    AppLog.logObject("drawPagerImage xiaoguo: 44444");
                    bmp = SmartCropper.huidu(bmp);
                } else if (fid == R.id.np) {
                    bmp = SmartCropper.card(bmp);
                } else if (fid == R.id.nq) {
                    bmp = SmartCropper.heibai(bmp);
                } else if (fid == R.id.ny) {
                    bmp = SmartCropper.shengmo(bmp);
                } else if (fid == R.id.nw) {
                    bmp = SmartCropper.zengqiangV2(bmp);
                    bmp = SmartCropper.tiaoseban(bmp, 1.2f, 0f, 0f);
                }
            }

            // The view's tone fields are not changed above, so this test repeats the earlier one.
            // Contrast is offset by 1: a stored 0 passes 1.0, and 0.2 passes 1.2.
            if (bmp != null && (view.brightness != item.brightness
                    || view.contrast != item.contrast || view.saturation != item.saturation)) {
                bmp = SmartCropper.tiaoseban(bmp, item.contrast + 1f, item.brightness, item.saturation);
                AppLog.logObject("drawPagerImage xiaoguo: 688");
            }

            if (bmp != null) {
                self.saveEditedBitmap(item, bmp);
            } else {
                AppLog.manager.logFormatted("drawPagerImage (inner thread): bitmapOri is null before saveTemp for " + item.imagePath, 5, null, new Object[0]);
            }
        } else {
            AppLog.manager.logFormatted(AdEventDispatcher.buildIndexMessage("drawPagerImage (inner thread): photoView is null for item ", idx), 5, null, new Object[0]);
        }

        // what carries the page index, and obj is null when the view was missing or the bitmap
        // failed to load.
        Message msg = new Message();
        msg.what = idx;
        msg.obj = bmp;
        handler.sendMessage(msg);
        self.pendingFlag = false;
    }
}
