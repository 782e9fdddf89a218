/*
 * Receives the result of building a long image and either saves it to the photo album or shares
 * it, as fixed by saveToAlbum at construction. A message with what 1 means failure and only shows
 * a load-error toast. Otherwise obj carries the path of the produced file.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageLongActivity2;

import com.yalantis.ucrop.R;

import java.util.ArrayList;

import app.config.ImageConfig;
import app.document.FileUtils;
import app.document.ImageSaver;
import app.document.ToastUtils;

public final class ImageLongResultHandler extends Handler {

    public final ImageLongActivity2 activity;
    public final boolean saveToAlbum;

    public ImageLongResultHandler(ImageLongActivity2 activity, boolean saveToAlbum) {
        this.activity = activity;
        this.saveToAlbum = saveToAlbum;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        ImageLongActivity2 act = activity;
        act.hiddenLoading();
        if (msg.what == 1) {
            ToastUtils.showRes(R.string.load_error, act.mActivity);
            return;
        }
        if (saveToAlbum) {
            String path = (String) msg.obj;
            // The file is decoded with ImageConfig.MAX_SIZE and handed to ImageSaver. The bitmap
            // is used only for this save, so it is recycled right after.
            Bitmap bmp = FileUtils.decodeBitmap(ImageConfig.MAX_SIZE, path);
            ImageSaver.saveToAlbum(act, bmp);
            ToastUtils.showRes(com.me.maccount.R.string.alert_succ, act);
            // decodeBitmap may return null, so recycle is guarded; the success toast still shows
            // either way.
            if (bmp != null) {
                bmp.recycle();
            }
        } else {
            String path = (String) msg.obj;
            // shareImage takes a list, so the single path is wrapped in a one-element list.
            ArrayList<String> list = new ArrayList<>();
            list.add(path);
            act.shareImage(list);
        }
    }
}
