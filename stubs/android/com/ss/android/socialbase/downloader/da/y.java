// Stand-in for the Pangle downloader's settings (obfuscated names kept as the app calls them):
// values read by key from a JSON object, with the caller's default when absent. The stand-in has
// no server-side settings, so the global and per-download settings are empty.
package com.ss.android.socialbase.downloader.da;

import org.json.JSONObject;

public class y {
    private static final y GLOBAL = new y(new JSONObject());

    private final JSONObject values;

    private y(JSONObject values) {
        this.values = values;
    }

    /** Global settings. */
    public static y lu() {
        return GLOBAL;
    }

    /** Settings of one download; without per-download settings these are the global ones. */
    public static y y(int downloadId) {
        return GLOBAL;
    }

    /** Settings read from the given JSON (empty when null). */
    public static y y(JSONObject json) {
        return json == null ? GLOBAL : new y(json);
    }

    public int y(String key, int defaultValue) {
        return values.optInt(key, defaultValue);
    }

    public long y(String key, long defaultValue) {
        return values.optLong(key, defaultValue);
    }

    /** A switch: true when set to true or to a non-zero number. */
    public boolean y(String key) {
        Object value = values.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof Number && ((Number) value).intValue() != 0;
    }

    public int cl(String key) {
        return values.optInt(key, 0);
    }
}
