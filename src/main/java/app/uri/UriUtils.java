package app.uri;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.Locale;

public final class UriUtils {
    /**
     * Returns the "_data" value of the first matching row, or null when there is no cursor, no
     * row, or an IllegalArgumentException such as a missing "_data" column.
     */
    public static String getDataColumn(Activity activity, Uri uri, String str, String[] strArr) {
        Cursor query = null;
        try {
            query = activity.getContentResolver().query(uri, new String[]{"_data"}, str, strArr, null);
            return (query == null || !query.moveToFirst()) ? null : query.getString(query.getColumnIndexOrThrow("_data"));
        } catch (IllegalArgumentException e) {
            Log.i("UriUtils", String.format(Locale.getDefault(), "getDataColumn: _data - [%s]", e.getMessage()));
            return null;
        } finally {
            // Runs on every return path, including the exception path.
            if (query != null) {
                query.close();
            }
        }
    }
}
