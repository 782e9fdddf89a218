/*
 * Renders each resize item's image onto a white canvas of the item's size, scaled to fit inside it
 * and centred, then saves the canvas to an output path derived from the source path. Items with a
 * zero or negative width or height are skipped. Once every item has been handled, an empty message
 * with what = 0 tells the handler the batch is done.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.ResizeDoneHandler;
import app.document.FileUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;


public final class ImageResizeThread extends Thread
{
    public final ImageResizeActivity activity;
    public final Handler handler;

    public ImageResizeThread(ImageResizeActivity activity, ResizeDoneHandler handler)
    {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        for(ImageResizeActivity.ResizeItem item : activity.items)
        {
            int width = item.width;
            int height = item.height;
            if(width <=0  || height <= 0) {
                continue;
            }
            // convert the item size to pixels
            float base_dpi = 5.9f;
            // The compound assignment multiplies in float and truncates back to int: a width of
            // 100 becomes 590.
            width *= base_dpi;
            height *= base_dpi;
            String path = item.path;
            String outputPath = FileUtils.getOutputPath(path);
            Bitmap bitmap = FileUtils.loadBitmap(path);
            Bitmap output;

            {
                int targetWidth = width;
                int targetHeight = height;
                float scale = item.scale;

                float bitmapWidth = (float)bitmap.getWidth();
                float bitmapHeight = (float)bitmap.getHeight();
                float targetRatio = (float)targetWidth/(float)targetHeight;
                float bitmapRatio = bitmapWidth/bitmapHeight;

                // Fits the whole image inside the target. When the bitmap is relatively wider, its
                // width is matched to the target width; otherwise its height is matched to the
                // target height. For example, target 1239x1770 (ratio 0.7) and a 2000x1000 bitmap
                // (ratio 2) give ratio 0.6195 and a fitted size of 1239x619.5.
                if(targetRatio < bitmapRatio) {
                    float ratio = (float)targetWidth/bitmapWidth;
                    bitmapWidth = bitmapWidth * ratio;
                    bitmapHeight = bitmapHeight * ratio;
                }else{
                    float ratio = (float)targetHeight/bitmapHeight;
                    bitmapWidth = bitmapWidth * ratio;
                    bitmapHeight = bitmapHeight * ratio;
                }
                // item.scale then resizes the fitted image; above 1 it grows past the canvas and
                // the parts outside are cut off.
                bitmapWidth *= scale;
                bitmapHeight *= scale;
                // The offsets centre the drawn image and become negative when scale makes it
                // larger than the canvas.
                float dX = width/2 - bitmapWidth/2f;
                float dY = height/2 - bitmapHeight/2f;
                Rect src = new Rect(0 , 0 , bitmap.getWidth() , bitmap.getHeight());
                Rect dst = new Rect((int)dX , (int)dY , (int)(dX + (bitmapWidth)) , (int)(dY + bitmapHeight));
                output = Bitmap.createBitmap(width , height , Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap , src , dst , new Paint());
            }
            FileUtils.saveBitmap(outputPath , output);
        }
        handler.sendEmptyMessage(0);
    }
}
