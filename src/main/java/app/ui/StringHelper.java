package app.ui;

import app.log.Logger;

/**
 * String building helpers; the log variants write the finished line through Logger.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static String concat(String first, String second) {
        return new StringBuilder(String.valueOf(first)).append(second).toString();
    }

    /** For example, ("has_show_size_", 3) gives "has_show_size_3". */
    public static String concat(String prefix, int value) {
        return new StringBuilder(String.valueOf(prefix)).append(value).toString();
    }

    /** For example, ("clicp", 2) gives "clicp2". */
    public static String join(String prefix, int value) {
        return concat(prefix, value);
    }

    /** Appends the value to the builder and logs the whole line. */
    public static void appendAndLog(StringBuilder builder, Object value) {
        builder.append(value);
        Logger.logObject(builder.toString());
    }

    /** Appends both values to the builder and returns its whole contents. */
    public static String appendBoth(StringBuilder builder, Object first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
