package app.download.listener2;

/**
 * Common type of the download control listeners (start, pause, resume, stop, cancel, list), so
 * they can be kept in one collection.
 */
public interface BaseListener {
}
