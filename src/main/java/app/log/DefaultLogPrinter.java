package app.log;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Prints to logcat. A message without a tag goes under defaultTag. Logcat cuts lines at about 4 KB,
 * so longer messages are printed in chunks of MAX_CHUNK characters.
 */
public class DefaultLogPrinter implements LogPrinter {
    public static final int MAX_CHUNK = 4000;

    public final @NonNull String defaultTag;

    public DefaultLogPrinter() {
        this("AppLog");
    }

    public DefaultLogPrinter(final @NonNull String defaultTag) {
        this.defaultTag = defaultTag;
    }

    @Override
    public void print(final int type, final @Nullable String tag, final @NonNull String message) {
        final String usedTag = (tag == null || tag.length() == 0) ? defaultTag : tag;
        for (int start = 0; start < message.length(); start += MAX_CHUNK) {
            final int end = Math.min(message.length(), start + MAX_CHUNK);
            Log.println(type, usedTag, message.substring(start, end));
        }
    }
}
