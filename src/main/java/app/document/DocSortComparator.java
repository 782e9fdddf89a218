package app.document;

import org.json.JSONObject;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders document list rows (JSONObjects) the way the sort menu offers it. With a date key
 * ("date_edit"): sortMode 0 edited newest first, 1 edited oldest first, 2 created newest first,
 * 3 created oldest first (the creation time is read from "date_create"). With "title": sortMode
 * 0 A-Z, 1 Z-A, in the collation order of the device language. Rows without the value count as
 * 0 or "".
 */
public class DocSortComparator implements Comparator<Object> {

    public String sortKey = "date_edit";
    public int sortMode = 0;

    @Override
    public int compare(Object a, Object b) {
        return compareRows(a, b, sortKey, sortMode);
    }

    /** The rule above for any key and mode, shared by the other list comparators. */
    public static int compareRows(Object a, Object b, String key, int mode) {
        JSONObject left = a instanceof JSONObject ? (JSONObject) a : new JSONObject();
        JSONObject right = b instanceof JSONObject ? (JSONObject) b : new JSONObject();
        if ("title".equals(key)) {
            int result = Collator.getInstance(Locale.getDefault())
                    .compare(left.optString("title", ""), right.optString("title", ""));
            return mode == 1 ? -result : result;
        }
        String field = key == null ? "date_edit" : key;
        if (mode == 2 || mode == 3) {
            field = "date_create";
        }
        int result = Long.compare(left.optLong(field, 0), right.optLong(field, 0));
        // Modes 0 and 2 put the newest first.
        return mode == 0 || mode == 2 ? -result : result;
    }
}
