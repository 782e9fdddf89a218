package document;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as shown on the account screen.
 */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    /**
     * A time in milliseconds (as text, the way the server sends it) as "yyyy-MM-dd"; "" when the
     * text is empty or not a number.
     */
    public static String formatDate(String millis) {
        if (TextUtils.isEmpty(millis)) {
            return "";
        }
        try {
            long time = Long.parseLong(millis.trim());
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
