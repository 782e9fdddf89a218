package app.ui;

import app.log.Logger;

import java.io.Closeable;
import java.io.IOException;

/**
 * Small helpers that build file paths and log lines from pieces. The parent folders handed in by
 * the rename dialogs already end with a separator (FileUtils.getParentPath), so the name is
 * appended as it is.
 */
public final class FileNameUtil {

    private FileNameUtil() {
    }

    /** For example, ("/a/b/", "scan") gives "/a/b/scan". */
    public static String buildPath(String dir, String name) {
        return new StringBuilder().append(dir).append(name).toString();
    }

    /** Target path of a rename in the document list; same form as buildPath. */
    public static String buildFilePath(String dir, String name) {
        return buildPath(dir, name);
    }

    /** Target path of a rename of an opened document; same form as buildPath. */
    public static String buildNewPath(String dir, String name) {
        return buildPath(dir, name);
    }

    public static String joinPath(String dir, String name) {
        return buildPath(dir, name);
    }

    /** Path the given name resolves to inside the folder dir. */
    public static String resolveFileName(String dir, String name) {
        return buildPath(dir, name);
    }

    public static String concat(String first, String second) {
        return new StringBuilder(String.valueOf(first)).append(second).toString();
    }

    public static String concat(String prefix, int value) {
        return new StringBuilder(String.valueOf(prefix)).append(value).toString();
    }

    public static String concat(String first, String second, String third) {
        return new StringBuilder(String.valueOf(first)).append(second).append(third).toString();
    }

    /** Appends the value to the builder and logs the whole line. */
    public static void appendAndLog(StringBuilder builder, Object value) {
        builder.append(value);
        Logger.logObject(builder.toString());
    }

    /** Appends the exception (class and message) to the builder and returns the whole line. */
    public static String appendException(Exception e, StringBuilder builder) {
        builder.append(e);
        return builder.toString();
    }

    /**
     * (end - start) / divisor + offset; with (boxEnd, boxStart, 2, boxStart) this is the centre
     * of the box.
     */
    public static int calculateCenter(int end, int start, int divisor, int offset) {
        return (end - start) / divisor + offset;
    }

    /** Closes the stream or reader and ignores a null argument or a failure to close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
