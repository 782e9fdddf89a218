/*
 * Keeps one process-wide CacheHolder reference in a volatile static field and has no other state.
 */
package app.download2;

public final class CacheHolder {
    public static volatile CacheHolder instance;
}
