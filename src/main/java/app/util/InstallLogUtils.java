package app.util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** Helpers for the install events' parameters. */
public final class InstallLogUtils {

    private InstallLogUtils() {
    }

    /** Copies every key of extra into target (existing keys are overwritten); null is ignored. */
    public static void mergeExtra(JSONObject target, JSONObject extra) {
        if (target == null || extra == null) {
            return;
        }
        Iterator<String> keys = extra.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                target.put(key, extra.opt(key));
            } catch (JSONException ignored) {
                // a null key cannot occur with JSONObject.keys()
            }
        }
    }
}
