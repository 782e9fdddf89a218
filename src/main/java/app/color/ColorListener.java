/*
 * Callback that receives a color value plus two caller-supplied flags.
 */
package app.color;

public interface ColorListener {
    void onColorChanged(int color, boolean api, boolean mark);
}
