/*
 * Stateless static helpers that read, copy and merge org.json objects and pick strings, returning
 * defaults such as 0, an empty string or false instead of failing on null or malformed input.
 * mergeJson builds its result by calling copyJson once per non-null argument.
 */
package app.download.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.utils.jv;
import com.ss.android.socialbase.downloader.da.y;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadUtils
{

    /**
     * 从JSON 对象里获取long值
     */
    public static long getLongValue(String key, JSONObject jsonObject) {
        // With a null object the result is 0.
        if (jsonObject == null) {
            return 0;
        }
        // optString turns a missing key into an empty string and a stored number into its text, so
        // a numeric 42 is parsed as well as the string "42".
        String valueStr = jsonObject.optString(key);
        long value = 0;
        try {
            value = Long.valueOf(valueStr);
        } catch (NumberFormatException e) {

        }
        return value;
    }

    public static String firstNonEmpty(String... values) {
        for (String v : values) {
            // TextUtils.isEmpty treats null and the empty string alike; for example, (null, "",
            // "a") returns "a".
            if (!TextUtils.isEmpty(v)) {
                return v;
            }
        }
        // With no non-empty value, or no arguments at all, the result is the empty string, never
        // null.
        return "";
    }

    @NonNull
    public static JSONObject mergeJson(JSONObject... jsonObjects) {
        JSONObject mergedJSONObject = new JSONObject();
        if (jsonObjects.length == 0) {
            return mergedJSONObject;
        }
        // Objects are applied in argument order, so later ones overwrite equal keys: {a:1} then
        // {a:2,b:3} gives {a:2,b:3}, and null entries are skipped.
        for (JSONObject jsonObject : jsonObjects) {
            if (jsonObject != null) {
                copyJson(jsonObject, mergedJSONObject);
            }
        }
        return mergedJSONObject;
    }

    public static void copyJson(JSONObject src, JSONObject dst) {
        if (src == null) {
            return;
        }
        try {
            final Iterator<String> iterator = src.keys();
            while(iterator.hasNext()) {
                final String key = iterator.next();
                // A JSONException ends the loop, so keys already written stay in dst and the
                // remaining ones are dropped.
                dst.put(key, src.get(key));
            }
        } catch (JSONException e) {
            jv.y(e);
        }
    }

    public static boolean isPatchMimeType(String mimeType, y config) {
        // The MIME comparison happens only when config is non-null and
        // config.y("apk_update_handler_enable", 1) returns 1; otherwise the result is false, and a
        // null mimeType also gives false.
        if (config != null && config.y("apk_update_handler_enable", 1) == 1) {
            return "application/ttpatch".equals(mimeType);
        }
        return false;
    }
}
