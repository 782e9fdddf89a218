/*
 * Declares a final class with no members, so it holds no state.
 */
package app.download.task;

public final class DownloadUtils {
}
