package app.document;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Skin helpers for views: colours by skin key (see {@link ResourceUtil}), layout inflation, and
 * re-skinning a view tree.
 * <p>
 * A view takes part in re-skinning when its tag is a skin key string: "color_*" tints it (text
 * colour of a TextView, colour filter of an ImageView, background colour of any other view), and
 * "drawable_*" sets the image of an ImageView or the background of another view.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    // ---- colours ---------------------------------------------------------------------------

    public static int getColor(Context context, String key) {
        return ResourceUtil.getColor(context, key);
    }

    public static int getColorByName(Context context, String key) {
        return ResourceUtil.getColor(context, key);
    }

    public static int getSkinColor(Context context, String key) {
        return ResourceUtil.getColor(context, key);
    }

    public static int getThemeColor(Context context, String key) {
        return ResourceUtil.getColor(context, key);
    }

    /** Colour for a "color_*" key, drawable id for a "drawable_*" key. */
    public static int getColorByKey(Context context, String key) {
        return ResourceUtil.getValue(context, key);
    }

    // ---- inflation -------------------------------------------------------------------------

    /** Inflates a layout; with a parent, its layout params are used but the view is not attached. */
    public static View inflate(ViewGroup parent, int layoutRes, Context context) {
        return LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }

    public static View inflateLayout(ViewGroup parent, int layoutRes, Context context) {
        return inflate(parent, layoutRes, context);
    }

    public static View inflateView(ViewGroup parent, int layoutRes, Context context) {
        return inflate(parent, layoutRes, context);
    }

    // ---- re-skinning -----------------------------------------------------------------------

    /** Applies the current skin to the view and all its descendants. */
    public static void applySkin(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof String) {
            applyKey(context, view, (String) tag);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(context, group.getChildAt(i));
            }
        }
    }

    public static void adaptView(Context context, View view) {
        applySkin(context, view);
    }

    public static void applyDecorTheme(Context context, View view) {
        applySkin(context, view);
    }

    public static void applyEdgeInsets(Context context, View view) {
        applySkin(context, view);
    }

    public static void applyWindowInsets(Context context, View view) {
        applySkin(context, view);
    }

    private static void applyKey(Context context, View view, String key) {
        if (key.startsWith("color_")) {
            int color = ResourceUtil.getColor(context, key);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(color);
            } else {
                view.setBackgroundColor(color);
            }
        } else if (key.startsWith(ResourceUtil.DRAWABLE_PREFIX)) {
            int id = ResourceUtil.getDrawableId(context, key);
            if (id == 0) {
                return;
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(id);
            } else {
                view.setBackgroundResource(id);
            }
        }
    }
}
