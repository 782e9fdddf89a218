package app.share;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;

public final class RecentShareStore {
    public static ArrayList loadRecentShares(Context context) {
        String string;
        String recentStr = context.getSharedPreferences("user_settings", 0).getString("_recent_share_", "");
        // A missing key and an empty string both skip parsing and return a new empty list.
        // Otherwise the JSON is read as a list of strings.
        if (!recentStr.equals("")) {
            string = recentStr;
        } else {
            string = null;
        }
        if (string != null) {
            return new Gson().fromJson(string, new StringListTypeToken().getType());
        }
        return new ArrayList();
    }
}
