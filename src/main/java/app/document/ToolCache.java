package app.document;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolBean;

import com.google.gson.Gson;

/**
 * 最近使用的工具：ToolLauncher saves every tool it opens, and the tool grid reads it back to show a
 * "最近使用" row. Stored as JSON in the "user_settings" preferences.
 */
public final class ToolCache {

    public static final String KEY_RECENT_TOOL = "recent_tool";

    private ToolCache() {
    }

    /**
     * The most recently opened tool, or null when none was opened yet (or the stored value cannot
     * be read).
     */
    public static ToolBean getCache(Activity activity) {
        if (activity == null) {
            return null;
        }
        String json = SettingsStore.getString(activity, KEY_RECENT_TOOL);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            ToolBean bean = new Gson().fromJson(json, ToolBean.class);
            // Only real tools (type 1 rows) are remembered; a header row has no id to launch.
            if (bean == null || bean.itemType != 1) {
                return null;
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Remembers the given tool as the most recently used one. Header rows (type 0) are ignored.
     */
    public static void saveCache(Context context, ToolBean bean) {
        if (context == null || bean == null || bean.itemType != 1) {
            return;
        }
        SettingsStore.saveString(context, KEY_RECENT_TOOL, new Gson().toJson(bean));
    }
}
