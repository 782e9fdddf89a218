/*
 * Mutable holder for a list of check items with their bitmap, a scale starting at 1, an offset
 * point and size values.
 */
package app.scan;

import android.graphics.Bitmap;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.WorkCheckBean;

import java.util.List;

public final class WorkMainData {
    public List<WorkCheckBean> checkBeans;
    public Bitmap        image;


    public double myScale = 1.0;

    public FloatPoint lt = FloatPoint.ZERO;

    public double hDivW;

    public double imageW;
    public double imageH;
}
