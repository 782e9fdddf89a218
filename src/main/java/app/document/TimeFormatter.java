package app.document;

import java.util.Locale;

/**
 * Countdown text of the retention offer.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /** Milliseconds left as "HH:mm:ss", rounded down to the second; negatives show as 00:00:00. */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }
}
