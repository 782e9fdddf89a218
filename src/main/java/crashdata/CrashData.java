package crashdata;

import com.bytedance.sdk.component.utils.jv;

import org.json.JSONException;
import org.json.JSONObject;

/** One crash report under construction: a JSON object filled key by key. */
public final class CrashData {
    public final JSONObject json;

    public CrashData() {
        this(new JSONObject());
    }

    public CrashData(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    /** Puts value under key (a null value removes the key); a JSON error is logged. */
    public CrashData put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            jv.y(e);
        }
        return this;
    }

    public CrashData put(String key, long value) {
        return put(key, (Object) value);
    }

    public CrashData put(String key, int value) {
        return put(key, (Object) value);
    }

    public CrashData put(String key, boolean value) {
        return put(key, (Object) value);
    }
}
