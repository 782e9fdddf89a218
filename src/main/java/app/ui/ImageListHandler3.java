/*
 * Applies a page bitmap, rendered off the main thread, to the image list screen. The message's
 * what field carries the page index and obj carries the bitmap. An out-of-range index or an empty
 * list is only logged, and the loading view is hidden in every case.
 */
package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import app.log.Logger;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageListActivity;

public final class ImageListHandler3 extends Handler {


    public final ImageListActivity activity;

    public ImageListHandler3(ImageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        //基础检查：数据源必须存在且下标有效
        int index = msg.what;
        if (activity.imageItems != null && !activity.imageItems.isEmpty() && index >= 0 && index < activity.imageItems.size()) {
            //取出 Bitmap，并更新到 UI
            Bitmap bitmap = (Bitmap) msg.obj;
            activity.updatePageImage(index, bitmap);
        } else {
            Logger.manager.logFormatted(FileNameUtil.concat("drawPagerImage handler: dataList is null/empty or index i is invalid. i=", index), 5, null, new Object[0]);
        }


        //隐藏 loading 视图
        activity.setLoadingVisible(false);
    }
}
