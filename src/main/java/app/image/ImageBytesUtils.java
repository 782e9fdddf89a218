package app.image;

/**
 * Interface DialogStyler implements; nothing in the app calls a method through it, so it declares
 * none.
 */
public interface ImageBytesUtils {
}
