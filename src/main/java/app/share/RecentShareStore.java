/*
 * Reads the recent-share list saved as JSON in the private user_settings preferences and parses it
 * with Gson into a list of strings.
 */
package app.share;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;

public final class RecentShareStore {
    public static ArrayList loadRecentShares(Context context) {
        String json;
        String recentStr = context.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getString("_recent_share_", "");
        // A missing or empty entry gives a new empty list rather than null.
        if (!recentStr.equals("")) {
            json = recentStr;
        } else {
            json = null;
        }
        if (json != null) {
            return new Gson().fromJson(json, new StringListTypeToken().getType());
        }
        return new ArrayList();
    }
}
