package app.document;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Skin resources by key. A key such as "color_main_function" is first looked up as an attribute of
 * the current theme (the colour themes "AppTheme_&lt;color&gt;" applied from the settings may define
 * it), then as the app colour
 * resource "&lt;key&gt;_&lt;skin&gt;" (skin = {@link PackageInfoUtils#getSkinStyle}, e.g.
 * "color_main_function_v2"), then as "&lt;key&gt;"; a key the resources don't define falls back to
 * the built-in v1 palette. Drawable keys ("drawable_tab0") resolve the same way to a drawable id,
 * falling back to the plain icon "ic_tab0".
 */
public final class ResourceUtil {

    public static final String DRAWABLE_PREFIX = "drawable_";

    /** The v1 palette, used for keys that no colour resource defines. */
    private static final Map<String, Integer> DEFAULT_COLORS = new HashMap<>();

    static {
        DEFAULT_COLORS.put("color_main_function", Color.parseColor("#1E6FF1"));
        DEFAULT_COLORS.put("color_main_function_pressed", Color.parseColor("#1450B4"));
        DEFAULT_COLORS.put("color_main_function_trans_50", Color.parseColor("#801E6FF1"));
        DEFAULT_COLORS.put("color_toolbar_top", Color.parseColor("#FFFFFF"));
        DEFAULT_COLORS.put("color_background", Color.parseColor("#FFFFFF"));
        DEFAULT_COLORS.put("color_second_background", Color.parseColor("#F5F6F8"));
        DEFAULT_COLORS.put("color_main_text", Color.parseColor("#222222"));
        DEFAULT_COLORS.put("color_text", Color.parseColor("#333333"));
        DEFAULT_COLORS.put("color_second_text", Color.parseColor("#666666"));
        DEFAULT_COLORS.put("color_third_text", Color.parseColor("#999999"));
        DEFAULT_COLORS.put("color_text_doctab", Color.parseColor("#999999"));
        DEFAULT_COLORS.put("color_text_tab", Color.parseColor("#999999"));
        DEFAULT_COLORS.put("color_line", Color.parseColor("#EEEEEE"));
    }

    private ResourceUtil() {
    }

    /** Colour (ARGB) of a skin key; black for a key nobody defines. */
    public static int getColor(Context context, String key) {
        if (context != null && !TextUtils.isEmpty(key)) {
            TypedValue value = resolveThemeAttr(context, key);
            if (value != null) {
                if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                        && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    return value.data;
                }
                if (value.resourceId != 0) {
                    try {
                        return ContextCompat.getColor(context, value.resourceId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            int id = findResource(context, key, "color");
            if (id != 0) {
                try {
                    return ContextCompat.getColor(context, id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Integer color = key == null ? null : DEFAULT_COLORS.get(key);
        return color != null ? color : Color.BLACK;
    }

    public static int getColorByName(Context context, String key) {
        return getColor(context, key);
    }

    /**
     * Drawable id of a skin key like "drawable_tab0": "drawable_tab0_&lt;skin&gt;",
     * "drawable_tab0", then "ic_tab0"; 0 when none exists.
     */
    public static int getDrawableId(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return 0;
        }
        TypedValue value = resolveThemeAttr(context, key);
        if (value != null && value.resourceId != 0) {
            return value.resourceId;
        }
        int id = findResource(context, key, "drawable");
        if (id == 0 && key.startsWith(DRAWABLE_PREFIX)) {
            id = context.getResources().getIdentifier("ic_" + key.substring(DRAWABLE_PREFIX.length()),
                    "drawable", context.getPackageName());
        }
        return id;
    }

    /** Colour for "color_*" keys, drawable id for "drawable_*" keys. */
    public static int getValue(Context context, String key) {
        if (key != null && key.startsWith(DRAWABLE_PREFIX)) {
            return getDrawableId(context, key);
        }
        return getColor(context, key);
    }

    /** The value of the theme attribute named key, or null when the app or theme has none. */
    private static TypedValue resolveThemeAttr(Context context, String key) {
        int attr = context.getResources().getIdentifier(key, "attr", context.getPackageName());
        if (attr == 0) {
            return null;
        }
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return null;
        }
        return value;
    }

    private static int findResource(Context context, String key, String type) {
        String pkg = context.getPackageName();
        String skin = PackageInfoUtils.getSkinStyle(context);
        int id = 0;
        if (!TextUtils.isEmpty(skin)) {
            id = context.getResources().getIdentifier(key + "_" + skin, type, pkg);
        }
        if (id == 0) {
            id = context.getResources().getIdentifier(key, type, pkg);
        }
        return id;
    }
}
