package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps the pay SDK's terminal id pairs (key and value given by a "tid" action) in private
 * preferences, so they survive a restart.
 */
public final class TidStore {
    private static volatile TidStore instance;

    private final SharedPreferences preferences;

    private TidStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("pay_tid_store", Context.MODE_PRIVATE);
    }

    public static TidStore getInstance(Context context) {
        if (instance == null) {
            synchronized (TidStore.class) {
                if (instance == null) {
                    instance = new TidStore(context);
                }
            }
        }
        return instance;
    }

    /** Stores value under key; empty keys are ignored. */
    public void putPair(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        preferences.edit().putString(key, value).apply();
    }
}
