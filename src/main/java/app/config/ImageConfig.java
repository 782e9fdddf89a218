package app.config;

/** Limits for images the app writes or loads whole. */
public final class ImageConfig {
    /** The longest side, in pixels, of an image decoded for saving or composing. */
    public static int MAX_SIZE = 2448;

    private ImageConfig() {
    }
}
