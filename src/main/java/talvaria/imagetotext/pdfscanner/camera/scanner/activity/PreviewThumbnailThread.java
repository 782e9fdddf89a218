/*
 * Decodes the item's source image and stores it as both the activity's original and current
 * bitmap. It then replaces the current bitmap with the version for the item's filterId. Next it
 * scales the original down to at most 300 pixels wide and runs every filter on that small copy. It
 * posts the scaled original with what R.id.nv, then each filter result with that filter's id as
 * what, and a final -1 to mark the end. A failed decode returns before any message is sent.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.constants.AppConstants;
import app.ui.ImageListHandler5;
import app.document.FileUtils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.auto.crop.SmartCropper;
import com.document.cam.scanner.imagetotext.R;

/**
 * 面板快捷滤镜预览后台线程。
 * 生成当前图片的滤镜大图，并把各滤镜的缩略图逐个发给界面。
 */
public final class PreviewThumbnailThread extends Thread {

    public final ImageListActivity activity;
    /**
     * The item's imagePath gives the source file and its filterId picks the large preview.
     */
    public final ImageListActivity.ImageItem item;

    public final Handler handler;

    public PreviewThumbnailThread(ImageListActivity activity, ImageListActivity.ImageItem item,
            ImageListHandler5 handler) {
        this.activity = activity;
        this.item = item;
        this.handler = handler;
    }

    @Override
    public final void run() {
        String imagePath = FileUtils.getSourcePath(item.imagePath);

        int imageSize = activity.imageItems.size();
        int maxTextureSize = AppConstants.defaultSize;

        Bitmap bitmap = FileUtils.decodeBitmap(2448, imagePath);
        // Both fields are set before the null check, so a failed decode leaves both of them null
        // in the activity.
        activity.originalBitmap = bitmap;
        activity.currentBitmap = bitmap;
        
        // On this path no message is sent, not even the closing -1.
        if (bitmap == null)
            return;

        int filterId = item.filterId;

        // 按当前滤镜生成大图
        if (filterId == R.id.o3) {
            activity.currentBitmap = SmartCropper.zengliang(bitmap);
        } else if (filterId == R.id.o4) {
            activity.currentBitmap = SmartCropper.zengqiangV2(bitmap);
        } else if (filterId == R.id.o5) {
            activity.currentBitmap = SmartCropper.zengqiangV2Color(bitmap);
        } else if (filterId == R.id.nr) {
            activity.currentBitmap = SmartCropper.huidu(bitmap);
        } else if (filterId == R.id.np) {
            activity.currentBitmap = SmartCropper.card(bitmap);
        } else if (filterId == R.id.nq) {
            activity.currentBitmap = SmartCropper.heibai(bitmap);
        } else if (filterId == R.id.ny) {
            activity.currentBitmap = SmartCropper.shengmo(bitmap);
        } else if (filterId == R.id.nw) {
            // currentBitmap briefly holds the zengqiangV2 result until tiaoseban replaces it on
            // the next line.
            Bitmap tempBmp = activity.currentBitmap = SmartCropper.zengqiangV2(bitmap);
            activity.currentBitmap = SmartCropper.tiaoseban(tempBmp, 1.2f, 0, 0);
        }

        Bitmap originalBmp = activity.originalBitmap;
        
        if (originalBmp == null)
            return;
        
        int maxWidth = 300;

        // 缩略图宽度最多 300，按比例缩放
        if (originalBmp.getWidth() > maxWidth) {
            // Example: a 1200x1600 image gives scale 0.25 and a 300x400 thumbnail. A 1000x1333
            // image gives 0.3, and 399.9 is truncated to 399. Images 300 pixels wide or narrower
            // are used as they are.
            float scale = (float) maxWidth / originalBmp.getWidth();
            originalBmp = FileUtils.scaleBitmap(originalBmp, maxWidth, (int) (originalBmp.getHeight() * scale));
        }

        // 先发原图缩略图，再逐个发各滤镜缩略图
        Message mOriginal = new Message();
        mOriginal.what = R.id.nv;
        mOriginal.obj = originalBmp;
        handler.sendMessage(mOriginal);

        Bitmap bmp;
        // Every filter reads the same scaled originalBmp, and the order of these sends fixes the
        // order in which the handler receives the thumbnails.
        bmp = SmartCropper.zengliang(originalBmp);
        Message mZengliang = new Message();
        mZengliang.what = R.id.o3;
        mZengliang.obj = bmp;
        handler.sendMessage(mZengliang);
        
        bmp = SmartCropper.zengqiangV2(originalBmp);
        Message mZengqiang = new Message();
        mZengqiang.what = R.id.o4;
        mZengqiang.obj = bmp;
        handler.sendMessage(mZengqiang);
        
        bmp = SmartCropper.zengqiangV2Color(originalBmp);
        Message mZengqiangColor = new Message();
        mZengqiangColor.what = R.id.o5;
        mZengqiangColor.obj = bmp;
        handler.sendMessage(mZengqiangColor);

        bmp = SmartCropper.huidu(originalBmp);
        Message mHuidu = new Message();
        mHuidu.what = R.id.nr;
        mHuidu.obj = bmp;
        handler.sendMessage(mHuidu);
        
        bmp = SmartCropper.card(originalBmp);
        Message mCard = new Message();
        mCard.what = R.id.np;
        mCard.obj = bmp;
        handler.sendMessage(mCard);

        bmp = SmartCropper.heibai(originalBmp);
        Message mHeibai = new Message();
        mHeibai.what = R.id.nq;
        mHeibai.obj = bmp;
        handler.sendMessage(mHeibai);
        
        bmp = SmartCropper.shengmo(originalBmp);
        Message mShengmo = new Message();
        mShengmo.what = R.id.ny;
        mShengmo.obj = bmp;
        handler.sendMessage(mShengmo);

        // This uses the same two-step chain as the large preview for this id.
        Bitmap tempBmp = SmartCropper.zengqiangV2(originalBmp);
        bmp = SmartCropper.tiaoseban(tempBmp, 1.2f, 0, 0);
        Message mTiaose = new Message();
        mTiaose.what = R.id.nw;
        mTiaose.obj = bmp;
        handler.sendMessage(mTiaose);
        
        // 通知界面全部缩略图已发送
        handler.sendEmptyMessage(-1);
    }
}
