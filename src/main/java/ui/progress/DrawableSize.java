package ui.progress;

/**
 * Size of the indicator drawable that is drawing right now. IndicatorDrawable sets it from its
 * bounds just before it calls the subclass's draw; drawing happens on the UI thread only.
 */
public final class DrawableSize {

    private static int width;
    private static int height;

    private DrawableSize() {
    }

    public static void set(int w, int h) {
        width = w;
        height = h;
    }

    public static int width() {
        return width;
    }

    public static int height() {
        return height;
    }
}
