/*
 * Reads and writes the app's "user_settings" SharedPreferences file through static helpers keyed
 * by name. Writes use apply(), so values reach memory at once and disk later. Missing keys read as
 * "", 0, 0L or an empty JSONArray. buildDailyKey appends today's date to a base name, which lets
 * saveIntAndTrackAd keep a per-day ad counter beside the lifetime one. Document passwords are
 * stored under keys built by AdEventDispatcher.
 */
package app.document;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.ui.AdEventDispatcher;
import app.ui.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/** Unified SharedPreferences access for the "user_settings" store. */
public final class SettingsStore {

    public static String getString(Context context, String key) {
        // A missing key and a stored "" both read as "".
        return context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)
                .getString(key, "");

    }

    public static void saveString(Context context, String name, String value) {
        try {
            // An empty name or a null value writes nothing and keeps any earlier value.
            if (TextUtils.isEmpty(name)) {
                return;
            }
            if (value == null) {
                return;
            }
            context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)
                    .edit()
                    .putString(name, value)
                    .apply();
        } catch (Throwable t) {
        }
    }

    public static int getInt(Context context, String name) {
        SharedPreferences sp = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        // Absent keys give 0, which is also the starting point for counters.
        return sp.getInt(name, 0);
    }

    /**
     * Stores an int under name (argument order value, then name, like saveIntAndTrackAd). Counters
     * read with getInt and written back here with +1 keep counting across launches; with a key
     * from buildDailyKey they start again at 0 each day.
     */
    public static void saveInt(Context context, int value, String name) {
        // A null context or empty name returns without writing.
        if (context == null || TextUtils.isEmpty(name)) {
            return;
        }
        context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)
                .edit()
                .putInt(name, value)
                .apply();
    }

    /**
     * Same argument order as saveInt, to which it delegates.
     */
    public static void putInt(Context context, int value, String name) {
        saveInt(context, value, name);
    }

    /**
     * Only ever writes true; nothing here clears or reads the flag.
     */
    public static void saveFlag(Context context, String name) {
        try {
            if (TextUtils.isEmpty(name)) {
                return;
            }

            context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(name, true)
                    .apply();

        } catch (Throwable t) {
        }
    }

    public static String buildDailyKey(String base) {
        // Uses the device's default time zone, so the key changes at local midnight; base "X"
        // gives "X_" plus eight date digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        return Utils.concatThree(base, "_", date);
    }

    /**
     * Has no null checks, and every exception is swallowed, so a null name or context silently
     * writes nothing.
     */
    public static void saveIntAndTrackAd(Context context, int value, String name) {
        try {
            context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)
                    .edit()
                    .putInt(name, value)
                    .apply();
            // The lifetime ad counter also counts today's ad under the daily key. Names that are
            // already daily keys ("AD_COUNT_CHA_IMAGE_ONE_<date>", the click counter) are stored
            // as they are and not counted twice.
            if (name.equals("AD_COUNT_CHA_IMAGE_ONE")) {
                String key = buildDailyKey("AD_COUNT_CHA_IMAGE_ONE");
                // Reads the pending value too, since apply updates memory first; a stored 2
                // becomes 3.
                int today = getInt(context, key);
                context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)
                        .edit()
                        .putInt(key, today + 1)
                        .apply();
            }
        } catch (Throwable t) {
        }
    }


    /**
     * 保存密码（明文存储）
     */
    public static void savePassword(Context context, String docId, String password) {
        // The key is built by AdEventDispatcher from docId and the "_password" suffix, so each
        // document has its own entry.
        String key = AdEventDispatcher.passwordKey(docId, "_password");
        context.getSharedPreferences("user_settings", Context.MODE_PRIVATE)
                .edit()
                .putString(key, password)
                .apply();
    }
    /**
     * 取出密码。不存在时返回空字符串
     */
    public static String getPassword(Context context, String docId) {
        String key = AdEventDispatcher.passwordKey(docId, "_password");
        SharedPreferences sp = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        // Returns "" when no password was saved for that document.
        return sp.getString(key, "");
    }


    public static void saveRepayLastTime(Activity activity, long now) {
        try {
            // Stores the value as given; the unit is whatever the caller passes.
            activity.getSharedPreferences("user_settings", Context.MODE_PRIVATE)
                    .edit()
                    .putLong("repay_last_time", now)
                    .apply();
        } catch (Throwable t) {
        }
    }

    public static long getRepayLastTime(Activity context) {
        SharedPreferences sp =
                context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        // Returns 0 when no time was saved.
        return sp.getLong("repay_last_time", 0);
    }
    public static JSONArray getConvertList(Context context) {
        SharedPreferences sp =
                context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
        // The "[]" default makes a missing list parse as empty.
        String ja = sp.getString("pdf_convert_list", "[]");
        try {
            return new JSONArray(ja);
        } catch (JSONException e) {
            e.printStackTrace();
            // Stored text that is not a JSON array also yields an empty array after the stack
            // trace.
            return new JSONArray();
        }
    }
}
