/*
 * Mutable holder pairing a list of count results with their bitmap and placement data, and
 * toString prints every field.
 */
package app.scan;

import android.graphics.Bitmap;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.CountData;

import java.util.List;

public final class CountMainData {
    public List<CountData>  resultData;
    public Bitmap        image;

    public FloatPoint lt = FloatPoint.ZERO;

    public double hDivW;

    public double imageW;
    public double imageH;

    @Override
    public String toString() {
        return "CountMainData{" +
                "resultData=" + resultData +
                ", image=" + image +
                ", myScale=1.0" +
                ", lt=" + lt +
                ", hDivW=" + hDivW +
                ", imageW=" + imageW +
                ", imageH=" + imageH +
                '}';
    }
}
