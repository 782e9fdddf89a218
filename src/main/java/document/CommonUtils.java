package document;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import app.document.FileUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen metrics and EventBus shortcuts for the ID photo fragments and the word screens.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** Posts the event (e.g. SaveImageEvent) to the default EventBus; null is ignored. */
    public static void postEvent(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    /** Registers the screen with the default EventBus once; a second call does nothing. */
    public static void registerEventBus(Activity activity) {
        if (activity != null && !EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().register(activity);
        }
    }

    public static void unregisterEventBus(Activity activity) {
        if (activity != null && EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().unregister(activity);
        }
    }

    /** The title shown for a document: its file name, e.g. "/a/b/Scan 1" gives "Scan 1". */
    public static String getFileTitle(String path) {
        return FileUtils.getFileTitle(path);
    }

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
