package document;

import org.json.JSONObject;

import java.util.Comparator;

/**
 * Orders list rows (JSONObjects) by the value under sortKey. sortMode: 0 text ascending, 1 text
 * descending, 2 number ascending, 3 number descending (for "date_edit", newest first). Rows
 * without the key sort after the others.
 */
public class JsonSortComparator implements Comparator<Object> {
    public static final int TEXT_ASC = 0;
    public static final int TEXT_DESC = 1;
    public static final int NUMBER_ASC = 2;
    public static final int NUMBER_DESC = 3;

    public String sortKey = "date_edit";
    public int sortMode = NUMBER_DESC;

    @Override
    public int compare(Object a, Object b) {
        JSONObject left = a instanceof JSONObject ? (JSONObject) a : null;
        JSONObject right = b instanceof JSONObject ? (JSONObject) b : null;
        boolean hasLeft = left != null && left.has(sortKey);
        boolean hasRight = right != null && right.has(sortKey);
        if (!hasLeft || !hasRight) {
            return hasLeft == hasRight ? 0 : (hasLeft ? -1 : 1);
        }
        int result;
        if (sortMode == NUMBER_ASC || sortMode == NUMBER_DESC) {
            result = Double.compare(left.optDouble(sortKey, 0), right.optDouble(sortKey, 0));
        } else {
            result = left.optString(sortKey, "").compareToIgnoreCase(right.optString(sortKey, ""));
        }
        return sortMode == TEXT_DESC || sortMode == NUMBER_DESC ? -result : result;
    }
}
