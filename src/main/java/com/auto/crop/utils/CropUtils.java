package com.auto.crop.utils;

import android.graphics.Point;

/**
 * Geometry helpers for the crop points.
 */
public class CropUtils {

    /** Distance in pixels between two points, e.g. the length of one edge of the crop quadrilateral. */
    public static double getPointsDistance(Point p1, Point p2) {
        return Math.hypot(p1.x - p2.x, p1.y - p2.y);
    }
}
