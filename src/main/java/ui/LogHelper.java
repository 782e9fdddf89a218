package ui;

import app.log.AppLog;

/**
 * Builds a log line from a prefix and a value and logs it as a debug message, for example
 * appendAndLog(new StringBuilder("filePath: "), path) logs "filePath: /x/y".
 */
public final class LogHelper {
    private LogHelper() {
    }

    public static void appendAndLog(StringBuilder builder, String value) {
        builder.append(value);
        AppLog.logObject(builder.toString());
    }

    public static void printAppended(StringBuilder builder, String value) {
        appendAndLog(builder, value);
    }

    public static void logConcat(String prefix, int value) {
        AppLog.logObject(prefix + value);
    }
}
