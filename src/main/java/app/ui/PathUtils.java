package app.ui;

import android.graphics.PathMeasure;

import app.log.Logger;

import java.io.File;

/**
 * Path and log-line helpers used by the image and feedback screens.
 */
public final class PathUtils {

    /**
     * One measure shared by the keyframe animations, which set a new path on it before each use.
     * Only use it from the main (animation) thread.
     */
    public static final PathMeasure pathMeasure = new PathMeasure();

    private PathUtils() {
    }

    /** False for a null or empty path. */
    public static boolean fileExists(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        return new File(path).exists();
    }

    /** Logs the label followed by the number, e.g. "onLabelClick: 2". */
    public static void logConcat(String label, int value) {
        Logger.logObject(new StringBuilder(String.valueOf(label)).append(value).toString());
    }

    /** Logs the label followed by the value, e.g. "imageTrans: {...}". */
    public static void logPair(String label, String value) {
        Logger.logObject(new StringBuilder(String.valueOf(label)).append(value).toString());
    }

    /** For example, ("/a", "/", "b") gives "/a/b". */
    public static String concatThree(String first, String second, String third) {
        return new StringBuilder(String.valueOf(first)).append(second).append(third).toString();
    }

    /** A builder that already holds both strings, for the caller to append more. */
    public static StringBuilder newBuilderWithTwo(String first, String second) {
        return new StringBuilder(String.valueOf(first)).append(second);
    }
}
