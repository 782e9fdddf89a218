package ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import app.config.ImageConfig;
import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ImageLongActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the screen's images top to bottom into one long image and writes it as a JPEG named after
 * the title. Every image is scaled to the same width: the widest image's, but at most
 * ImageConfig.MAX_SIZE; a very long result is scaled down as a whole so it stays within
 * MAX_PIXELS. Sends what 0 with the file's path as obj, or what 1 when nothing could be written.
 */
public final class ImageLongSaveThread extends Thread {
    /** The most pixels the long image may have (about 160 MB as ARGB). */
    public static final long MAX_PIXELS = 40L * 1000 * 1000;

    public final ImageLongActivity2 activity;
    public final Handler handler;

    public ImageLongSaveThread(ImageLongActivity2 activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        String path = null;
        try {
            path = buildLongImage();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Message message = Message.obtain();
        if (path == null) {
            message.what = 1;
        } else {
            message.what = 0;
            message.obj = path;
        }
        handler.sendMessage(message);
    }

    public String buildLongImage() {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String imagePath : activity.imagePaths) {
            Bitmap bitmap = FileUtils.decodeBitmap(ImageConfig.MAX_SIZE, imagePath);
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }
        if (bitmaps.isEmpty()) {
            return null;
        }
        int width = 0;
        for (Bitmap bitmap : bitmaps) {
            width = Math.max(width, bitmap.getWidth());
        }
        width = Math.min(width, ImageConfig.MAX_SIZE);
        long height = 0;
        for (Bitmap bitmap : bitmaps) {
            height += Math.round((double) bitmap.getHeight() * width / bitmap.getWidth());
        }
        double shrink = 1.0;
        if (width * height > MAX_PIXELS) {
            shrink = Math.sqrt((double) MAX_PIXELS / (width * height));
        }
        int outWidth = Math.max(1, (int) Math.floor(width * shrink));
        List<Integer> heights = new ArrayList<>();
        int outHeight = 0;
        for (Bitmap bitmap : bitmaps) {
            int h = Math.max(1, (int) Math.round((double) bitmap.getHeight() * outWidth / bitmap.getWidth()));
            heights.add(h);
            outHeight += h;
        }
        Bitmap longImage = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(longImage);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int top = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            int h = heights.get(i);
            canvas.drawBitmap(bitmap, null, new Rect(0, top, outWidth, top + h), paint);
            top += h;
            bitmap.recycle();
        }
        String title = activity.titleView == null ? "" : activity.titleView.getText().toString().trim();
        if (title.isEmpty()) {
            title = String.valueOf(System.currentTimeMillis());
        }
        // The title becomes the file name, so characters a file name cannot hold are replaced.
        String name = title.replaceAll("[\\\\/:*?\"<>|]", "_") + ".jpg";
        String path = FileUtils.getOutputPath(name);
        FileUtils.saveBitmap(path, longImage);
        longImage.recycle();
        return path;
    }
}
