/*
 * Converts between PDFs and bitmaps and applies per-pixel bitmap effects. The two render methods
 * open the file through PdfRenderer, draw onto white-filled ARGB bitmaps and release page,
 * renderer and descriptor through closeRenderer whatever happens. writePdfFile goes the other way
 * with iText, one JPEG image per page. maskWhitePixels and tintBitmap walk every pixel of a
 * mutable copy, splitting colours with argbToChannels.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import app.document.ImageUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Size;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

public final class PdfUtils {

    /**
     * Returns a copy where each pixel whose red, green and blue all exceed 235 becomes fully
     * transparent. Example: 0xFFF0F0F0 (240 each) is cleared, 0xFFEBEBEB (235 each) is kept.
     * Pixels with alpha below 16 split into zeros and are never cleared.
     */
    public static Bitmap maskWhitePixels(Bitmap bitmap) {
        Bitmap resultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = resultBitmap.getWidth();
        int height = resultBitmap.getHeight();
        int colorToReplace = argbToChannels(0xFFFFFFFF)[0]; // 将原始颜色转换为红色通道的值
        int replacementColor = argbToChannels(0x00000000)[0]; // 替换颜色

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = resultBitmap.getPixel(x, y);
                int[] channels = argbToChannels(pixel); // 获取各通道的值
                if (channels[0] > (255 - 20) && channels[1] > (255 - 20) && channels[2] > (255 - 20)) {
                    // 红、绿、蓝通道都大于235时替换为透明
                    resultBitmap.setPixel(x, y, Color.argb(argbToChannels(replacementColor)[3], argbToChannels(replacementColor)[0], argbToChannels(replacementColor)[1], argbToChannels(replacementColor)[2]));
                }
            }
        }

        return resultBitmap;
    }

    /**
     * Returns a copy where each pixel keeps its own alpha but takes tintColor's RGB. A tintColor
     * with alpha below 16 splits into zeros and tints black; pixels with alpha below 16 become
     * fully transparent.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int tintColor) {
        Bitmap bitmapResult = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = bitmapResult.getWidth();
        int height = bitmapResult.getHeight();
        int colorToReplace = argbToChannels(0x00000000)[0];
        int[] replacementColor = argbToChannels(tintColor);// 用于替换的颜色的各通道值

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmapResult.getPixel(x, y);
                int[] channels = argbToChannels(pixel);
                // 保留原透明度，替换颜色
                bitmapResult.setPixel(x, y, Color.argb(channels[3], replacementColor[0], replacementColor[1], replacementColor[2]));
            }
        }
        return bitmapResult;
    }

    /**
     * Reads the eight-digit hex text and returns {red, green, blue, alpha}, not ARGB order.
     * Example: 0xFF336699 gives "ff336699" and {51, 102, 153, 255}. Zero, or any alpha below 16
     * (fewer than eight digits), gives all zeros.
     */
    public static int[] argbToChannels(int argb) {
        if (argb == 0) {
            return new int[]{0, 0, 0, 0};
        }
        String hexString = Integer.toHexString(argb);
        if (hexString.length() < 8) {
            return new int[]{0, 0, 0, 0};
        }
        int a = Integer.parseInt(hexString.substring(0, 2), 16);
        int r = Integer.parseInt(hexString.substring(2, 4), 16);
        int g = Integer.parseInt(hexString.substring(4, 6), 16);
        int b = Integer.parseInt(hexString.substring(6, 8), 16);
        return new int[]{r, g, b, a};
    }

    /**
     * Returns bitmaps in page order; listener must be non-null and hears (pages done, page count)
     * after each page. On an IO error the pages rendered so far are returned, possibly none.
     */
    public static ArrayList renderPdfPages(String path, ProgressListener listener) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ParcelFileDescriptor fileDescriptor = null;
        PdfRenderer pdfRenderer = null;
        PdfRenderer.Page page = null;
        try {

            File file = new File(path);
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer =
                new PdfRenderer(fileDescriptor);

            int pageCount = pdfRenderer.getPageCount();

            int taskIndex = 0;
            for (int i = 0; i < pdfRenderer.getPageCount(); i++) {
                page = pdfRenderer.openPage(i);

                float dpi = 300f;
                // PDF sizes are in points, 72 per inch, so this yields 300 dpi. Example: an A4
                // page of 595 x 842 points becomes 2479 x 3508.
                int width = (int)(page.getWidth() * dpi / 72f);
                int height = (int)(page.getHeight() * dpi / 72f);
                Logger.log("pdf width:" + width + ", pdf height:" + height);
                // Taller pages are scaled to 3000 px high keeping the aspect ratio, truncated to
                // int: 2479 x 3508 becomes 2120 x 3000.
                if (height > 3000) {
                    width   *= (3000 / (float)height);
                    height = 3000;
                }
                Logger.log("width:" + width + ", height:" + height);
                Bitmap   pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                //bitmap需要初始化背景
                Canvas   canvas     = new Canvas(pageBitmap);
                // render leaves unpainted areas untouched, so this fill makes them white rather
                // than transparent.
                canvas.drawColor(Color.WHITE);


                page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);

                bitmaps.add(pageBitmap);
                page.close();
                page = null;

                taskIndex++;
                listener.onProgress(taskIndex, pageCount);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeRenderer(page, pdfRenderer, fileDescriptor);
        }

        return bitmaps;
    }

    /**
     * Tiles content, rotated -45 degrees, row by row at opacity alpha (0 to 1, mapped to 0 to
     * 255). Example: a 1000 px canvas and 300 px tile place tiles at x 0, 300, 600 and 900, then
     * the next row starts one tile height lower; rows go on until t passes height, and tiles past
     * the edges are clipped.
     */
    public static Bitmap createWatermarkBitmap(int width, int height, String content, int textColor, float textSize, float alpha) {
        Bitmap watermarkBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(watermarkBitmap);
        Bitmap bitmap = ImageUtils.rotateAndFlip(ImageUtils.createTextBitmap(content, textColor, textSize, 1), -45, false);

        Paint paint = new Paint();
        paint.setAlpha((int) (alpha * 255));
        int l = 0, t = 0;
        do {
            canvas.drawBitmap(bitmap, l, t, paint);
            l += bitmap.getWidth();
            if (l > width) {
                l = 0;
                t += bitmap.getHeight();
            }
        } while (t <= height);
        return watermarkBitmap;
    }

    /**
     * Pages narrower than 1200 are scaled up to 1200 px wide keeping the aspect ratio; wider pages
     * keep their point size. Example: 595 x 842 gives a rate of about 2.017 and 1200 x 1698.
     * Returns null if the file cannot be opened or has no page.
     */
    public static Bitmap renderPdfFirstPage(String path) {
        Bitmap bitmap = null;
        int width = 1200;
        ParcelFileDescriptor fileDescriptor = null;
        PdfRenderer pdfRenderer = null;
        PdfRenderer.Page page = null;
        try {

            File file = new File(path);
            fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer =
                    new PdfRenderer(fileDescriptor);
            page = pdfRenderer.openPage(0);
            int w = page.getWidth();
            int h = page.getHeight();
            if (w < width) {
                float rate = (float)width/(float)w;
                w = width;
                h = (int) (h * rate);
            }
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            //bitmap需要初始化背景
            Canvas   canvas     = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);

            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeRenderer(page, pdfRenderer, fileDescriptor);
        }

        return bitmap;
    }

    /**
     * An open page has to be closed before its renderer; null arguments are skipped, so callers
     * pass whatever was opened before a failure.
     */
    private static void closeRenderer(PdfRenderer.Page page, PdfRenderer pdfRenderer, ParcelFileDescriptor fileDescriptor) {
        if (page != null) {
            page.close();
        }
        if (pdfRenderer != null) {
            pdfRenderer.close();
        }
        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty list writes no file. Size 0 x 0 means each page takes the size of its own bitmap;
     * if only one side is 0, it is used as given. False when the PDF could not be written whole.
     */
    public static boolean writePdfFile(String path, List<Bitmap> bitmaps, Size size) {
        if (bitmaps.isEmpty()) {
            return false;
        }
        //创建一个Document，size为0时取第一张图片的大小，边距为空
        Rectangle pageRect = new Rectangle(0, 0, size.getWidth(), size.getHeight());
        if (size.getWidth() == 0 && size.getHeight() == 0) {
            pageRect = new Rectangle(0, 0, bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight());
        }
        Document document = new Document(pageRect,0,0,0,0);
        FileOutputStream os = null;
        try {
            //获得一个pdf书写器，输入为document和一个二进制输出流
            os = new FileOutputStream(path);
            PdfWriter.getInstance(document, os);
            document.open();
            //设置页面大小
            document.setPageSize(pageRect);

            Logger.log("0 == rctang:" + (pageRect.getRight() - pageRect.getLeft()) + ", " + (pageRect.getTop() - pageRect.getBottom()));
            //每张图片一页
            for (int i = 0; i < bitmaps.size(); i++) {
                Bitmap bitmap = bitmaps.get(i);
                // iText applies setPageSize to the page begun by the next newPage(), so bitmap i +
                // 1's size is set here before this iteration ends. Example: with size 0 x 0 and
                // bitmaps 1000 x 1400 then 800 x 600, page one is 1000 x 1400 and page two 800 x
                // 600.
                if (i < bitmaps.size() - 1) {
                    Bitmap nextBitmap = bitmaps.get(i + 1);
                    pageRect = new Rectangle(0, 0, size.getWidth(), size.getHeight());
                    if (size.getWidth() == 0 && size.getHeight() == 0) {
                        pageRect = new Rectangle(0, 0, nextBitmap.getWidth(), nextBitmap.getHeight());
                    }
                    document.setPageSize(pageRect);
                    Logger.log(i + " == rctang:" + (pageRect.getRight() - pageRect.getLeft()) + ", " + (pageRect.getTop() - pageRect.getBottom()));
                }
                pageRect = new Rectangle(0, 0, size.getWidth(), size.getHeight());
                if (size.getWidth() == 0 && size.getHeight() == 0) {
                    pageRect = new Rectangle(0, 0, bitmap.getWidth(), bitmap.getHeight());
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // JPEG keeps no alpha, so bitmap transparency is not carried into the PDF.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                Image image = Image.getInstance(stream.toByteArray());

                // Anchored at the bottom-left origin; scaleToFit keeps the aspect ratio, so a
                // shape unlike the page leaves space at the top or right.
                image.setAbsolutePosition(0.f, 0.f);
                image.scaleToFit(pageRect.getRight() - pageRect.getLeft(), pageRect.getTop() - pageRect.getBottom());  // 要和新页面的大小一致
                Logger.log("image.scaleToFit:" + (pageRect.getRight() - pageRect.getLeft()) + ", " + (pageRect.getTop() - pageRect.getBottom()));
                document.add(image);
                document.newPage();
            }
            return true;
        } catch (DocumentException de) {
            de.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            document.close();
        }
        return false;
    }

    /**
     * curPage counts finished pages, from 1 up to totalPage.
     */
    public interface ProgressListener {
        void onProgress(int curPage, int totalPage);
    }

    /**
     * Corner radius is radio times the bitmap width on both axes: width 400 and radio 0.05 give 20
     * px corners. Null input returns null.
     */
    public static Bitmap roundCorners(Bitmap bitmap, float radio) {
        if (bitmap == null) {
            Logger.log("ROUNDCORNER: bitmap is null");
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                                            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xffff0000);
        canvas.drawRoundRect(rectF, bitmap.getWidth() * radio, bitmap.getWidth() * radio, paint);
        // SRC_IN keeps bitmap pixels only where the rounded mask was drawn; the red colour never
        // shows, only its coverage matters.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
