/*
 * Immutable pair of float coordinates, with a shared point at the origin.
 */
package app.scan;

public final class FloatPoint {
    public static final FloatPoint ZERO = new FloatPoint(0, 0);

    public final float x, y;

    public FloatPoint(float x, float y) {

        this.x = x;
        this.y = y;
    }
}
