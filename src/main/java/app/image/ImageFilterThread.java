/*
 * Background thread that decodes the file at image.path and applies the SmartCropper filter chosen
 * by image.filterMode. When image.rotate is non-zero it also rotates the result, then posts the
 * bitmap as Message.obj to the handler. The ThumbnailHandler passed to the constructor receives
 * that message on its own thread and shows the bitmap.
 */
package app.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import app.document.FileUtils;
import app.document.ImageUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.BatchImageBean;

import com.auto.crop.SmartCropper;

public final class ImageFilterThread extends Thread {
    public final BatchImageBean image;
    public final Handler handler;

    public ImageFilterThread(BatchImageBean image, ThumbnailHandler handler) {
        this.image = image;
        this.handler = handler;
    }

    @Override
    public void run() {
        super.run();
        Bitmap bitmap = FileUtils.decodeBitmap(image.path);
        // A file that fails to decode ends the thread without sending a message, so the handler's
        // handleMessage is not called.
        if (bitmap == null) {
            return;
        }
        int filterMode = image.filterMode;
        switch (filterMode) {
            // default shares the branch of case 0, so an out-of-range mode such as 7 or -1 leaves
            // the bitmap unfiltered.
            default:
            case 0:
                break;
            case 1:
                bitmap = SmartCropper.zengqiangV2(bitmap);
                break;
            case 2:
                bitmap = SmartCropper.heibai(bitmap);
                break;
            case 3:
                bitmap = SmartCropper.zengqiangV2Color(bitmap);
                break;
            case 4:
                bitmap = SmartCropper.shengmo(bitmap);
                break;
            case 5:
                bitmap = SmartCropper.zengliang(bitmap);
                break;
            case 6:
                bitmap = SmartCropper.huidu(bitmap);
                break;
        }
        // Rotation runs after the filter, on the filtered bitmap.
        if (image.rotate != 0) {
            bitmap = ImageUtils.rotateAndFlip(bitmap, image.rotate, false);
        }
        // The filter and rotation results are checked again before sending.
        if (bitmap != null) {
            Message message = new Message();
            message.obj = bitmap;
            handler.sendMessage(message);
        }
    }
}
