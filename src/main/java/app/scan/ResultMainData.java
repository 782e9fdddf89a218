/*
 * Mutable holder for one result with its bitmap, a scale starting at 1, an offset point and size
 * values.
 */
package app.scan;

import android.graphics.Bitmap;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ResultData;

public final class ResultMainData {
    public ResultData resultData;
    public Bitmap     image;


    public double myScale = 1.0;

    public FloatPoint lt = FloatPoint.ZERO;

    public double hDivW;

    public double imageW;
    public double imageH;
}
