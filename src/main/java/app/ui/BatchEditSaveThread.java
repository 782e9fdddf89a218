package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;

import app.document.FileUtils;
import app.document.ImageUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.BatchEditActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;

import com.auto.crop.SmartCropper;

import java.util.ArrayList;

/**
 * Writes the batch edits: every page with a filter or a rotation is loaded, filtered, turned and
 * saved beside its base path with an "_edit" suffix, which is the copy the document shows.
 * Unchanged pages are left alone. The handler always gets 0 afterwards.
 */
public final class BatchEditSaveThread extends Thread {
    public final BatchEditActivity activity;
    public final Handler handler;

    public BatchEditSaveThread(BatchEditActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * The filters in the order of the filter list (FilterBean): 0 original, 1 enhance, 2 black and
     * white, 3 colour enhance, 4 ink saving, 5 brighten, 6 card. Any other mode leaves the bitmap
     * as it is.
     */
    public static Bitmap applyFilter(Bitmap bitmap, int mode) {
        switch (mode) {
            case 1:
                return SmartCropper.zengqiangV2(bitmap);
            case 2:
                return SmartCropper.heibai(bitmap);
            case 3:
                return SmartCropper.zengqiangV2Color(bitmap);
            case 4:
                return SmartCropper.shengmo(bitmap);
            case 5:
                return SmartCropper.zengliang(bitmap);
            case 6:
                return SmartCropper.card(bitmap);
            default:
                return bitmap;
        }
    }

    /** The page with its filter, then its rotation (degrees, a multiple of 90). */
    public static Bitmap applyEdits(Bitmap bitmap, BatchImageBean bean) {
        Bitmap result = applyFilter(bitmap, bean.filterMode);
        if (bean.rotate % 360 != 0) {
            result = ImageUtils.rotateAndFlip(result, bean.rotate, false);
        }
        return result;
    }

    @Override
    public void run() {
        try {
            ArrayList<BatchImageBean> images = new ArrayList<>(activity.adapter.images);
            for (BatchImageBean bean : images) {
                if (bean.filterMode == 0 && bean.rotate % 360 == 0) {
                    continue;
                }
                try {
                    Bitmap bitmap = FileUtils.loadBitmap(bean.path);
                    if (bitmap == null) {
                        continue;
                    }
                    Bitmap edited = applyEdits(bitmap, bean);
                    FileUtils.saveBitmap(FileUtils.getBasePath(bean.path) + "_edit", edited);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(0);
    }
}
