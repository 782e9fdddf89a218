/*
 * Reads the _data column for a content Uri. It returns the first row's value, or null when the
 * query gives no cursor, no rows, or no _data column.
 */
package app.uri;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.Locale;

public final class UriUtils {
    public static String getDataColumn(Activity activity, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent. The
            // catch below logs that case and returns null.
            return (cursor == null || !cursor.moveToFirst()) ? null : cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } catch (IllegalArgumentException e) {
            Log.i("UriUtils", String.format(Locale.getDefault(), "getDataColumn: _data - [%s]", e.getMessage()));
            return null;
        } finally {
            // The cursor is closed on every path, including early returns and the caught
            // exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
