/*
 * Parses scheme actions from the "name" field of a JSON object, and runs the one kind it handles,
 * which stores a key/value pair in TidStore.
 */
package app.scheme;

import android.text.TextUtils;

import com.alipay.sdk.m.v.a;

import java.util.ArrayList;

import storage.TidStore;

import core.SdkContext;

import org.json.JSONObject;

public final class SchemeAction {

    public final a type;
    public String[] params;

    public SchemeAction(a action) {
        type = action;
    }

    /**
     * Acts only on exactly three params whose first is "tid", whatever the action's type;
     * "x('tid','k','v')" stores the pair k to v. An empty key or value is ignored.
     */
    public static void executeAction(SchemeAction action) {
        String[] params = action.params;
        if (params == null || params.length != 3) {
            return;
        }
        String actionName = params[0];
        if (!TextUtils.equals("tid", actionName)) {
            return;
        }
        TidStore store = TidStore.getInstance(
                SdkContext.getInstance().context);
        String key = params[1];
        String value = params[2];
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        store.putPair(key, value);
    }

    public static ArrayList parseActions(JSONObject json) {
        ArrayList list = new ArrayList();
        if (json == null) {
            return list;
        }
        String name = json.optString("name", "");
        String[] parts = TextUtils.isEmpty(name) ? new String[0] : name.split(";");
        for (String part : parts) {
            // Parts for which a.a returns a.b are left out of the list.
            a type = a.a(part);
            if (type == a.b) {
                continue;
            }
            SchemeAction action = new SchemeAction(type);
            ArrayList params = new ArrayList();
            int lParen = part.indexOf('(');
            int rParen = part.lastIndexOf(')');
            if (lParen != -1 && rParen != -1 && rParen > lParen) {
                // Arguments are the quoted, comma-separated values between the parentheses.
                String inner = part.substring(lParen + 1, rParen);
                // Example: the inner text "'k', 'v'" splits into "'k" and "v'", which become "k"
                // and "v" once the quotes are removed; limit -1 keeps trailing empty values.
                String[] toks = inner.split("' *, *'", -1);
                for (String t : toks) {
                    params.add(t.trim().replaceAll("'", "").replaceAll("\"", ""));
                }
                action.params = (String[]) params.toArray(new String[0]);
            } else {
                // Without a matching pair of parentheses, params stays null and executeAction
                // later ignores the action.
                action.params = null;
            }
            list.add(action);
        }
        return list;
    }
}
