/*
 * Holds a motion listener plus mutable sizeLimit (initially 16) and lastTime (initially 0) fields.
 */
package app.color;

public final class PointerState {
    public final MotionListener listener;

    public int sizeLimit;
    public long lastTime;

    public PointerState(MotionListener listener) {
        this.sizeLimit = 16;
        this.lastTime = 0;

        this.sizeLimit = 16;
        this.listener = listener;
    }
}
