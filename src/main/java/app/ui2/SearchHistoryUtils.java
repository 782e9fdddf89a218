package app.ui2;

import android.content.Context;
import android.text.TextUtils;

import app.document.SettingsStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The words searched on the ID photo search screen, newest first, kept as a JSON array in the
 * settings store.
 */
public final class SearchHistoryUtils {
    private static final String KEY = "zjz_search_history";
    /**
     * Older words drop off once this many are kept.
     */
    public static final int MAX_COUNT = 10;

    /**
     * The kept words, newest first, or null when none has been kept yet.
     */
    public static List<String> getHistory(Context context) {
        String json = SettingsStore.getString(context, KEY);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<String> history = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                String word = array.optString(i);
                if (!TextUtils.isEmpty(word)) {
                    history.add(word);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return history;
    }

    /**
     * Puts the word first; an earlier copy of it is removed. Blank words are not kept.
     */
    public static void addHistory(Context context, String word) {
        if (word == null || TextUtils.isEmpty(word.trim())) {
            return;
        }
        word = word.trim();
        List<String> history = getHistory(context);
        if (history == null) {
            history = new ArrayList<>();
        }
        history.remove(word);
        history.add(0, word);
        JSONArray array = new JSONArray();
        for (int i = 0; i < history.size() && i < MAX_COUNT; i++) {
            array.put(history.get(i));
        }
        SettingsStore.saveString(context, KEY, array.toString());
    }
}
