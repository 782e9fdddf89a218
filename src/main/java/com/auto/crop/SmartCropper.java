/*
 * Wraps a native image library behind static methods. scan finds four corner points of a paper in
 * a bitmap. crop and sign turn the quadrilateral those points bound into a new upright bitmap. The
 * remaining filters each allocate an ARGB_8888 output of the input's size and let a native routine
 * fill it. State is static and shared: init stores a Context and an ImageDetector that scan
 * consults first, and releaseImageDetector closes it, after which scan passes tryHarder as true.
 * Large inputs to most filters are split into top and bottom bands that are processed separately
 * and redrawn into one output.
 */
package com.auto.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.auto.crop.utils.CropUtils;

/**
 * Smart Cropper. JNI interfaces to perform scan, crop, enhance image..etc.
 * <pre>
 *          Point[] points = SmartCropper.scan(bitmap);
 *          bitmap = SmartCropper.crop(bitmap, points);
 *          bitmap = SmartCropper.zengqiang(bitmap);
 * </pre>
 * Images larger than the split limit are processed as a top and a bottom half.
 */
public class SmartCropper {
    static {
        // Runs once when the class is first initialized, so every native method below is bound
        // before any static method can call it; if the library cannot be found, loadLibrary throws
        // and the class fails to initialize.
        System.loadLibrary("smart_cropper");
    }

    /**
     * Held so it can be passed to the ImageDetector constructor in init.
     */
    private static Context context;
    /**
     * Shared by both scan overloads; it is null before init and after releaseImageDetector, and
     * while null the tryHarder argument of nativeScan is true.
     */
    private static ImageDetector sImageDetector;

    /**
     * Must run before scan if the detector path is wanted; calling it again replaces both fields
     * and registers the new detector with the native side.
     */
    public static void init(Context c) {
        context = c;
        sImageDetector = new ImageDetector(context);
        // Hands the same instance to the native side, so the Java field and the native
        // registration refer to one object.
        initImageDetector(sImageDetector);
    }

    public static void printString(String message) {
        Log.d("pdfscanner: ",message);
    }

    /**
     * Scan the bitmap and get the corner point of the paper, locate in the image.
     * The result is treated as suggested corner points instead of precise corner points of the paper.
     * @param bmp The bitmap to be scanned.
     * @return The corner points of the paper from the image.
     */
    public static Point[] scan(Bitmap bmp) {
        if (bmp != null) {
            // Passed to nativeScan to be filled; the array starts with four null elements, so any
            // slot the native code does not set stays null for the caller.
            Point[] points = new Point[4];
            if (sImageDetector != null) {
                // When the detector yields a bitmap, that bitmap is scanned instead of the input;
                // a null result leaves the input to be scanned as is.
                Bitmap detected = sImageDetector.detectImage(bmp);
                if (detected != null) {
                    // Scales the detector output back to the input's exact width and height so the
                    // reported corners fit the input's size; e.g. a 512x512 detector result for a
                    // 3000x4000 photo is stretched to 3000x4000. Only the local variable is
                    // reassigned, so the caller's reference still points at the original.
                    bmp = Bitmap.createScaledBitmap(detected, bmp.getWidth(), bmp.getHeight(), false);
                    // The detector's bitmap is no longer needed once scaled, so its pixel memory
                    // is released at once.
                    detected.recycle();
                }
            }
            // tryHarder is true exactly when no detector exists; this overload passes null as out,
            // unlike the two-argument overload.
            nativeScan(bmp, points, sImageDetector == null, null);
            return points;
        } else {
            throw new IllegalArgumentException("srcBmp cannot be null");
        }
    }


    /**
     * Scan the bitmap and get the corner point of the paper, locate in the image.
     * The result is treated as suggested corner points instead of precise corner points of the paper.
     * @param bmp The bitmap to be scanned.
     * @param out 矫正后的图片
     * @return The corner points of the paper from the image.
     */
    public static Point[] scan(Bitmap bmp,Bitmap out) {
        if (bmp != null) {
            // Timing covers detection, rescaling and the native scan, and is only logged.
            long start = System.currentTimeMillis();
            Point[] points = new Point[4];

            if(sImageDetector != null) {
                Bitmap detected = sImageDetector.detectImage(bmp);
                if (detected != null) {
                    bmp = Bitmap.createScaledBitmap(detected, bmp.getWidth(), bmp.getHeight(), false);
                    detected.recycle();
                }
            }
            // Same steps as the one-argument overload except that the caller's out bitmap is
            // forwarded to the native routine; the caller allocates out and chooses its size.
            nativeScan(bmp, points, sImageDetector == null, out);
            long end = System.currentTimeMillis();
            Log.i("当前程序耗时：", (end - start) + "ms");
            return points;
        } else {
            throw new IllegalArgumentException("srcBmp cannot be null");
        }
    }

    /**
     * Crop and rotate bitmap based the crop points.
     * @param bmp bitmap to be cropped.
     * @param cropPoints corner points of the crop rectangle area.
     * @return Cropped bitmap.
     */
    public static Bitmap crop(Bitmap bmp, Point[] cropPoints) {
        // Both arguments must be non-null and cropPoints must hold exactly four points in the
        // order leftTop, rightTop, rightBottom, leftBottom; anything else throws
        // IllegalArgumentException.
        if (null != bmp && null != cropPoints) {
            if (cropPoints.length != 4) {
                throw new IllegalArgumentException("The length of cropPoints must be 4 , and sort by leftTop, rightTop, rightBottom, leftBottom");
            } else {
                Point leftTopPoint = cropPoints[0];
                Point rightTopPoint = cropPoints[1];
                Point rightBottomPoint = cropPoints[2];
                Point leftBottomPoint = cropPoints[3];

                double topWidth = CropUtils.getPointsDistance(leftTopPoint, rightTopPoint);
                double bottomWidth = CropUtils.getPointsDistance(leftBottomPoint, rightBottomPoint);
                // Output width is the mean of the top and bottom edge lengths, truncated; e.g.
                // edges of 100 and 121 give (100+121)/2 = 110.5, so width 110.
                int width = (int)((topWidth + bottomWidth) / 2.0D);

                double leftHeight = CropUtils.getPointsDistance(leftTopPoint, leftBottomPoint);
                double rightHeight = CropUtils.getPointsDistance(rightTopPoint, rightBottomPoint);
                // Height is averaged the same way from the left and right edges, so a skewed
                // quadrilateral maps to a rectangle of its average size.
                int height = (int)((leftHeight + rightHeight) / 2.0D);

                // If either average truncates to zero, createBitmap throws
                // IllegalArgumentException, so degenerate points such as four equal corners fail
                // here before reaching native code.
                Bitmap cut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // The native routine reads the quadrilateral from bmp and writes into cut, whose
                // size fixes the output resolution.
                nativeCrop(bmp, cropPoints, cut);
                return cut;
            }
        } else {
            throw new IllegalArgumentException("srcBmp and cropPoints cannot be null");
        }
    }

    /**
     * 签名切图, 输出宽度最多300.
     * @param bmp source image to be cropped.
     * @param cropPoints corner points of the crop rectangle area.
     * @return Cropped bitmap.
     */
    public static Bitmap sign(Bitmap bmp, Point[] cropPoints) {
        // Same argument rules as crop: non-null inputs and exactly four points ordered leftTop,
        // rightTop, rightBottom, leftBottom.
        if (null != bmp && null != cropPoints) {
            if (cropPoints.length != 4) {
                throw new IllegalArgumentException("The length of cropPoints must be 4 , and sort by leftTop, rightTop, rightBottom, leftBottom");
            } else {
                Point leftTopPoint = cropPoints[0];
                Point rightTopPoint = cropPoints[1];
                Point rightBottomPoint = cropPoints[2];
                Point leftBottomPoint = cropPoints[3];


                double topWidth = CropUtils.getPointsDistance(leftTopPoint, rightTopPoint);
                double bottomWidth = CropUtils.getPointsDistance(leftBottomPoint, rightBottomPoint);
                // Kept as doubles so the scaling below keeps the aspect ratio before truncation.
                double widthTemp = (topWidth + bottomWidth) / 2.0D;

                double leftHeight = CropUtils.getPointsDistance(leftTopPoint, leftBottomPoint);
                double rightHeight = CropUtils.getPointsDistance(rightTopPoint, rightBottomPoint);
                double heightTemp = (leftHeight + rightHeight) / 2.0D;

                // Caps width at 300 while keeping the aspect ratio; e.g. 600x200 becomes 300 wide
                // and 200/600*300 = 100 high. Narrower selections keep their measured size and are
                // never enlarged.
                if (widthTemp > 300){
                    heightTemp = heightTemp / widthTemp * 300;
                    widthTemp = 300;
                }

                Log.d("pdfscanner", "cropwith = " + widthTemp + ", cropHeight:"+ heightTemp);

                // Truncation can yield zero for a very flat selection; e.g. 1000 wide by 0.9 high
                // scales to 0.27 high, which becomes 0, and createBitmap then throws.
                int w = (int) widthTemp;
                int h = (int) heightTemp;

                Bitmap cut = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                // Unlike crop, cut may be smaller than the measured selection, so the native
                // routine fills a target at the capped size.
                nativeSign(bmp, cropPoints, cut);
                return cut;
            }
        } else {
            throw new IllegalArgumentException("srcBmp and cropPoints cannot be null");
        }
    }

    /**
     * 判断图片是否是彩色图片.
     */
    public static boolean isColorImage(Bitmap bitmap){

        // Null is reported as not color rather than throwing.
        if (bitmap == null){
            return false;
        }

        // Both native measurements are taken before the test, so each call costs two native passes
        // even when the first value alone would decide.
        double sat = nativeCalculateSaturation(bitmap);


        int imageType = nativeGetImageType(bitmap);


        // Color requires both a saturation above 0.12 and a nonzero image type; e.g. saturation
        // 0.3 with type 0 is still not color, and neither is any saturation at or below 0.12.
        if (sat > 0.12 && imageType != 0){
            return true;
        }
        return false;
    }

    /**
     * 默认增强函数, 彩图用增量, 其他用增强V2.
     * @param bitmap 原始的图片
     * @return 处理后的图片
     */
    public static Bitmap auto(Bitmap bitmap){
        // A null input yields a new blank 100x100 bitmap rather than an exception, so callers
        // always get a non-null result.
        if (bitmap == null){
            return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        }

        // Unlike zengqiang and the other band-splitting filters, auto never splits large images;
        // the whole bitmap goes to one native call.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);


        // Chooses nativeZengliang for images isColorImage accepts and nativeZengqiangV2 for all
        // others.
        if (isColorImage(bitmap)){
            nativeZengliang(bitmap, out);   //彩图
        }else {
            nativeZengqiangV2(bitmap,out);  //黑白图
        }

        return out;
    }

    /**
     * Pixel-count threshold above which zengqiang, shengmo, zengliang, tiaoseban and heibai
     * process the image in two bands. The comparison is strict, so 6000x4000 = 24,000,000 runs
     * whole while 6000x4001 splits. huidu and card use a fixed 12,000,000 instead. It is public
     * and non-final, so any caller can change it for all later calls.
     */
    public static int QIE_TU_LIMIT = 24000000;

    /**
     * Enhance document bitmap.
     * @param doc bitmap to be enhanced
     * @return The enhanced 黑白 bitmap
     */
    public static Bitmap zengqiang(Bitmap doc) {
        // doc must be non-null, since its width and height are read before anything else; the
        // output has the input's dimensions whichever branch runs.
        Bitmap out = Bitmap.createBitmap(doc.getWidth(), doc.getHeight(), Bitmap.Config.ARGB_8888);
        // Large images are handled as two horizontal bands, so each native call sees about half
        // the pixels.
        if (doc.getWidth() * doc.getHeight() >QIE_TU_LIMIT){
            Log.d("pdfscanner", "----增强切图----" + doc.getWidth() + "x" +doc.getHeight());
            Canvas canvas = new Canvas(out);

            // The top band takes height/2 rows rounded down and the bottom band the rest; for a
            // height of 5001 that is 2500 and 2501 rows, so no row is lost on odd heights.
            Bitmap docTop = Bitmap.createBitmap(doc.getWidth(), doc.getHeight()/2, Bitmap.Config.ARGB_8888);
            Bitmap docBottom = Bitmap.createBitmap(doc.getWidth(), doc.getHeight() - doc.getHeight()/2, Bitmap.Config.ARGB_8888);

            Canvas topCanvas = new Canvas(docTop);
            Canvas bottomCanvas = new Canvas(docBottom);

            // Source and destination rectangles are identical, so the top rows are copied
            // unscaled.
            topCanvas.drawBitmap(doc, new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Paint());
            // The bottom source rectangle starts at row height/2 and is drawn into a bitmap
            // holding the remaining rows at its origin. This moves the lower rows up to y=0 so they can be
            // processed as a standalone image.
            bottomCanvas.drawBitmap(doc, new Rect(0,doc.getHeight()/2,doc.getWidth(), doc.getHeight()), new Rect(0,0,doc.getWidth(), doc.getHeight() - doc.getHeight()/2), new Paint());

            // Each output matches its band's size, so every native call gets an input and output
            // of equal dimensions, as in the unsplit branch.
            Bitmap outTop = Bitmap.createBitmap(doc.getWidth(), doc.getHeight()/2, Bitmap.Config.ARGB_8888);
            Bitmap outBottom = Bitmap.createBitmap(doc.getWidth(), doc.getHeight() - doc.getHeight()/2, Bitmap.Config.ARGB_8888);

            // Each band is processed on its own, so the native routine sees only the rows of that
            // band, never the whole image.
            nativeZengqiang(docTop, outTop);
            nativeZengqiang(docBottom, outBottom);

            // Draws the processed top band back at y=0 of the full output.
            canvas.drawBitmap(outTop,new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Paint());
            // The bottom band's origin is shifted down by height/2 rows, mirroring the copy above,
            // so the two bands meet without gap or overlap; for height 5001 it fills rows 2500 to
            // 5000.
            canvas.drawBitmap(outBottom,new Rect(0,0,doc.getWidth(), doc.getHeight() - doc.getHeight()/2), new Rect(0,doc.getHeight()/2,doc.getWidth(), doc.getHeight()), new Paint());
        }else {
            // The unsplit path is timed and the elapsed seconds logged; e.g. 1500 ms is logged as
            // 1.5.
            long startMillis = System.currentTimeMillis();
            nativeZengqiang(doc, out);
            long endMillis = System.currentTimeMillis();
            Log.d("pdfscanner", "old time == " + ((endMillis-startMillis)*1.0/1000));
        }

        return out;

    }

    public static Bitmap zengqiangV2(Bitmap doc) {
        // Same null fallback as auto; no band split is applied here, whatever the size.
        if (doc == null){
            return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        }

        Bitmap out = Bitmap.createBitmap(doc.getWidth(), doc.getHeight(), Bitmap.Config.ARGB_8888);
        nativeZengqiangV2(doc, out);
        return out;
    }

    /**
     * Unlike zengqiangV2 there is no null check, so doc must be non-null; the image is never
     * split.
     */
    public static Bitmap zengqiangV2Color(Bitmap doc) {

        Bitmap out = Bitmap.createBitmap(doc.getWidth(), doc.getHeight(), Bitmap.Config.ARGB_8888);
        nativeZengqiangV2Color(doc, out);
        return out;
    }

    /**
     * Follows the same split-and-reassemble steps as zengqiang, calling nativeShengmo, but without
     * logging or timing.
     */
    public static Bitmap shengmo(Bitmap doc) {
        Bitmap out = Bitmap.createBitmap(doc.getWidth(), doc.getHeight(), Bitmap.Config.ARGB_8888);
        if (doc.getWidth() * doc.getHeight() >QIE_TU_LIMIT){
            Canvas canvas = new Canvas(out);

            Bitmap docTop = Bitmap.createBitmap(doc.getWidth(), doc.getHeight()/2, Bitmap.Config.ARGB_8888);
            Bitmap docBottom = Bitmap.createBitmap(doc.getWidth(), doc.getHeight() - doc.getHeight()/2, Bitmap.Config.ARGB_8888);

            Canvas topCanvas = new Canvas(docTop);
            Canvas bottomCanvas = new Canvas(docBottom);

            topCanvas.drawBitmap(doc, new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Paint());
            // As in zengqiang, the rows from height/2 down are copied to y=0 of docBottom.
            bottomCanvas.drawBitmap(doc, new Rect(0,doc.getHeight()/2,doc.getWidth(), doc.getHeight()), new Rect(0,0,doc.getWidth(), doc.getHeight() - doc.getHeight()/2), new Paint());

            Bitmap outTop = Bitmap.createBitmap(doc.getWidth(), doc.getHeight()/2, Bitmap.Config.ARGB_8888);
            Bitmap outBottom = Bitmap.createBitmap(doc.getWidth(), doc.getHeight() - doc.getHeight()/2, Bitmap.Config.ARGB_8888);

            nativeShengmo(docTop, outTop);
            nativeShengmo(docBottom, outBottom);

            canvas.drawBitmap(outTop,new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Paint());
            // Places the processed bottom band starting at row height/2 of out.
            canvas.drawBitmap(outBottom,new Rect(0,0,doc.getWidth(), doc.getHeight() - doc.getHeight()/2), new Rect(0,doc.getHeight()/2,doc.getWidth(), doc.getHeight()), new Paint());
        }else {
            nativeShengmo(doc, out);
        }
        return out;

    }


    /**
     * Same two-band scheme keyed on QIE_TU_LIMIT, calling nativeZengliang; auto calls
     * nativeZengliang directly and never splits.
     */
    public static Bitmap zengliang(Bitmap doc){
        Bitmap out = Bitmap.createBitmap(doc.getWidth(), doc.getHeight(), Bitmap.Config.ARGB_8888);
        if (doc.getWidth() * doc.getHeight() >QIE_TU_LIMIT){
            Canvas canvas = new Canvas(out);

            Bitmap docTop = Bitmap.createBitmap(doc.getWidth(), doc.getHeight()/2, Bitmap.Config.ARGB_8888);
            Bitmap docBottom = Bitmap.createBitmap(doc.getWidth(), doc.getHeight() - doc.getHeight()/2, Bitmap.Config.ARGB_8888);

            Canvas topCanvas = new Canvas(docTop);
            Canvas bottomCanvas = new Canvas(docBottom);

            topCanvas.drawBitmap(doc, new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Paint());
            bottomCanvas.drawBitmap(doc, new Rect(0,doc.getHeight()/2,doc.getWidth(), doc.getHeight()), new Rect(0,0,doc.getWidth(), doc.getHeight() - doc.getHeight()/2), new Paint());

            Bitmap outTop = Bitmap.createBitmap(doc.getWidth(), doc.getHeight()/2, Bitmap.Config.ARGB_8888);
            Bitmap outBottom = Bitmap.createBitmap(doc.getWidth(), doc.getHeight() - doc.getHeight()/2, Bitmap.Config.ARGB_8888);

            nativeZengliang(docTop, outTop);
            nativeZengliang(docBottom, outBottom);

            canvas.drawBitmap(outTop,new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Paint());
            canvas.drawBitmap(outBottom,new Rect(0,0,doc.getWidth(), doc.getHeight() - doc.getHeight()/2), new Rect(0,doc.getHeight()/2,doc.getWidth(), doc.getHeight()), new Paint());
        }else {
            nativeZengliang(doc, out);
        }
        return out;
    }

    public static Bitmap huidu(Bitmap doc){
        Bitmap out = Bitmap.createBitmap(doc.getWidth(), doc.getHeight(), Bitmap.Config.ARGB_8888);
        // Splits at a lower, fixed threshold with an inclusive comparison: 4000x3000 = 12,000,000
        // pixels is already split here, while zengqiang would process it whole.
        if (doc.getWidth() * doc.getHeight() >=12000000){
            Canvas canvas = new Canvas(out);

            Bitmap docTop = Bitmap.createBitmap(doc.getWidth(), doc.getHeight()/2, Bitmap.Config.ARGB_8888);
            Bitmap docBottom = Bitmap.createBitmap(doc.getWidth(), doc.getHeight() - doc.getHeight()/2, Bitmap.Config.ARGB_8888);

            Canvas topCanvas = new Canvas(docTop);
            Canvas bottomCanvas = new Canvas(docBottom);

            topCanvas.drawBitmap(doc, new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Paint());
            bottomCanvas.drawBitmap(doc, new Rect(0,doc.getHeight()/2,doc.getWidth(), doc.getHeight()), new Rect(0,0,doc.getWidth(), doc.getHeight() - doc.getHeight()/2), new Paint());

            Bitmap outTop = Bitmap.createBitmap(doc.getWidth(), doc.getHeight()/2, Bitmap.Config.ARGB_8888);
            Bitmap outBottom = Bitmap.createBitmap(doc.getWidth(), doc.getHeight() - doc.getHeight()/2, Bitmap.Config.ARGB_8888);

            nativeHuidu(docTop, outTop);
            nativeHuidu(docBottom, outBottom);

            canvas.drawBitmap(outTop,new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Paint());
            canvas.drawBitmap(outBottom,new Rect(0,0,doc.getWidth(), doc.getHeight() - doc.getHeight()/2), new Rect(0,doc.getHeight()/2,doc.getWidth(), doc.getHeight()), new Paint());
        }else {
            nativeHuidu(doc, out);
        }
        return out;
    }

    public static Bitmap tiaoseban(Bitmap doc, float huidu, float liangdu, float baohedu){
        Bitmap out = Bitmap.createBitmap(doc.getWidth(), doc.getHeight(), Bitmap.Config.ARGB_8888);
        // Two-band scheme keyed on QIE_TU_LIMIT, as in zengqiang.
        if (doc.getWidth() * doc.getHeight() >QIE_TU_LIMIT){
            Canvas canvas = new Canvas(out);

            Bitmap docTop = Bitmap.createBitmap(doc.getWidth(), doc.getHeight()/2, Bitmap.Config.ARGB_8888);
            Bitmap docBottom = Bitmap.createBitmap(doc.getWidth(), doc.getHeight() - doc.getHeight()/2, Bitmap.Config.ARGB_8888);

            Canvas topCanvas = new Canvas(docTop);
            Canvas bottomCanvas = new Canvas(docBottom);

            topCanvas.drawBitmap(doc, new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Paint());
            bottomCanvas.drawBitmap(doc, new Rect(0,doc.getHeight()/2,doc.getWidth(), doc.getHeight()), new Rect(0,0,doc.getWidth(), doc.getHeight() - doc.getHeight()/2), new Paint());

            Bitmap outTop = Bitmap.createBitmap(doc.getWidth(), doc.getHeight()/2, Bitmap.Config.ARGB_8888);
            Bitmap outBottom = Bitmap.createBitmap(doc.getWidth(), doc.getHeight() - doc.getHeight()/2, Bitmap.Config.ARGB_8888);

            // The three float parameters reach both band calls unchanged, so both halves use
            // identical settings.
            nativeTiaoseban(docTop, outTop, huidu, liangdu, baohedu);
            nativeTiaoseban(docBottom, outBottom, huidu, liangdu, baohedu);

            canvas.drawBitmap(outTop,new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Paint());
            canvas.drawBitmap(outBottom,new Rect(0,0,doc.getWidth(), doc.getHeight() - doc.getHeight()/2), new Rect(0,doc.getHeight()/2,doc.getWidth(), doc.getHeight()), new Paint());
        }else {
            nativeTiaoseban(doc,out, huidu, liangdu, baohedu);
        }
        return out;
    }

    public static Bitmap card(Bitmap card){
        Bitmap out = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        // Same inclusive 12,000,000 threshold as huidu and the same top and bottom split; the
        // parameter shares the method's name, which Java allows.
        if (card.getWidth() * card.getHeight() >=12000000){
            Canvas canvas = new Canvas(out);

            Bitmap cardTop = Bitmap.createBitmap(card.getWidth(), card.getHeight()/2, Bitmap.Config.ARGB_8888);
            Bitmap cardBottom = Bitmap.createBitmap(card.getWidth(), card.getHeight() - card.getHeight()/2, Bitmap.Config.ARGB_8888);

            Canvas topCanvas = new Canvas(cardTop);
            Canvas bottomCanvas = new Canvas(cardBottom);

            topCanvas.drawBitmap(card, new Rect(0,0,card.getWidth(), card.getHeight()/2), new Rect(0,0,card.getWidth(), card.getHeight()/2), new Paint());
            bottomCanvas.drawBitmap(card, new Rect(0,card.getHeight()/2,card.getWidth(), card.getHeight()), new Rect(0,0,card.getWidth(), card.getHeight() - card.getHeight()/2), new Paint());

            Bitmap outTop = Bitmap.createBitmap(card.getWidth(), card.getHeight()/2, Bitmap.Config.ARGB_8888);
            Bitmap outBottom = Bitmap.createBitmap(card.getWidth(), card.getHeight() - card.getHeight()/2, Bitmap.Config.ARGB_8888);


            nativeCard(cardTop, outTop);
            nativeCard(cardBottom, outBottom);

            canvas.drawBitmap(outTop,new Rect(0,0,card.getWidth(), card.getHeight()/2), new Rect(0,0,card.getWidth(), card.getHeight()/2), new Paint());
            canvas.drawBitmap(outBottom,new Rect(0,0,card.getWidth(), card.getHeight() - card.getHeight()/2), new Rect(0,card.getHeight()/2,card.getWidth(), card.getHeight()), new Paint());
        }else {
            nativeCard(card, out);
        }
        return out;
    }

    public static Bitmap heibai(Bitmap doc){
        Bitmap out = Bitmap.createBitmap(doc.getWidth(), doc.getHeight(), Bitmap.Config.ARGB_8888);
        // Same two-band scheme as zengqiang keyed on QIE_TU_LIMIT, calling nativeHeibai.
        if (doc.getWidth() * doc.getHeight() >QIE_TU_LIMIT){
            Canvas canvas = new Canvas(out);

            Bitmap docTop = Bitmap.createBitmap(doc.getWidth(), doc.getHeight()/2, Bitmap.Config.ARGB_8888);
            Bitmap docBottom = Bitmap.createBitmap(doc.getWidth(), doc.getHeight() - doc.getHeight()/2, Bitmap.Config.ARGB_8888);

            Canvas topCanvas = new Canvas(docTop);
            Canvas bottomCanvas = new Canvas(docBottom);

            topCanvas.drawBitmap(doc, new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Paint());
            bottomCanvas.drawBitmap(doc, new Rect(0,doc.getHeight()/2,doc.getWidth(), doc.getHeight()), new Rect(0,0,doc.getWidth(), doc.getHeight() - doc.getHeight()/2), new Paint());

            Bitmap outTop = Bitmap.createBitmap(doc.getWidth(), doc.getHeight()/2, Bitmap.Config.ARGB_8888);
            Bitmap outBottom = Bitmap.createBitmap(doc.getWidth(), doc.getHeight() - doc.getHeight()/2, Bitmap.Config.ARGB_8888);

            nativeHeibai(docTop, outTop);
            nativeHeibai(docBottom, outBottom);

            canvas.drawBitmap(outTop,new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Rect(0,0,doc.getWidth(), doc.getHeight()/2), new Paint());
            canvas.drawBitmap(outBottom,new Rect(0,0,doc.getWidth(), doc.getHeight() - doc.getHeight()/2), new Rect(0,doc.getHeight()/2,doc.getWidth(), doc.getHeight()), new Paint());
        }else {
            nativeHeibai(doc, out);
        }
        return out;
    }

    /** Initializes the native ImageDetector. */
    public static native void initImageDetector(ImageDetector imageDetector);

    /** Perform scan operation and fill in 4 points for scanned document area. */
    public static native void nativeScan(Bitmap doc, Point[] points, boolean tryHarder, Bitmap out);

    /**
     * Called by sign after it has allocated cut at the capped output size.
     */
    public static  native  void  nativeSign(Bitmap doc, Point[] cropPoints, Bitmap cut);

    /**
     * 计算图片饱和度
     */
    public static native double nativeCalculateSaturation(Bitmap bitmap);

    /**
     * 返回图片类型, 0 不视为彩图
     */
    public static native int nativeGetImageType(Bitmap bitmap);

    /** Perform crop operation into a cropped bitmap. */
    public static native void nativeCrop(Bitmap doc, Point[] cropPoints, Bitmap cut);

    /** Enhance a bitmap for black/white docs. */
    public static native void nativeZengqiang(Bitmap cropDoc, Bitmap zengqiang);
    /**
     * Called by auto and zengqiangV2 with an out bitmap already sized to match doc.
     */
    public  static native void nativeZengqiangV2(Bitmap doc, Bitmap out);
    /**
     * Called only by zengqiangV2Color, with out sized to match doc.
     */
    public  static native void nativeZengqiangV2Color(Bitmap doc, Bitmap out);
    public  static native void nativeZengqiangV3(Bitmap doc, Bitmap out);
    /**
     * Receives the three values from tiaoseban unchanged, once per band when the image is split.
     */
    public  static native void nativeTiaoseban(Bitmap doc, Bitmap out, float huidu, float liangdu, float baohedu);
    /**
     * Called by zengliang and by auto for images isColorImage accepts.
     */
    public static native void nativeZengliang(Bitmap doc, Bitmap zengliang);
    public static native void nativeShengmo(Bitmap doc, Bitmap shengmo);
    public static native void nativeHuidu(Bitmap doc, Bitmap huidu);
    public static native void nativeCard(Bitmap card, Bitmap out);
    public static native void nativeHeibai(Bitmap doc, Bitmap out);

    /** Release the image detector. */
    public static void releaseImageDetector() {
        // Closes the detector and clears the field, so later scans pass tryHarder as true until
        // init runs again; a second call finds null and does nothing.
        if (sImageDetector != null) {
            sImageDetector.close();
            sImageDetector = null;
        }
    }
}
