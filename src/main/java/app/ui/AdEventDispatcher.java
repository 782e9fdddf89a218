package app.ui;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.log.AppLog;

/**
 * Ad event packing for the mediation callbacks, plus the small string, log, math and view helpers
 * that the screens share.
 *
 * An ad event is a SparseArray handed to the mediation callback: the event id goes under the id key
 * and the expected result type under the type key (the adapters use -99999987 and -99999985).
 */
public final class AdEventDispatcher {
    private AdEventDispatcher() {
    }

    // ---- ad events ----

    /**
     * Puts eventId under idKey and resultType under typeKey into pack, and logs the event.
     */
    public static void dispatch(int eventId, SparseArray<Object> pack, int idKey, int typeKey, Class<?> resultType) {
        pack.put(idKey, eventId);
        pack.put(typeKey, resultType);
        AppLog.d("ad event " + eventId);
    }

    public static void packEvent(int eventId, SparseArray<Object> pack, int idKey, int typeKey, Class<?> resultType) {
        dispatch(eventId, pack, idKey, typeKey, resultType);
    }

    public static void putEvent(int eventId, SparseArray<Object> pack, int idKey, int typeKey, Class<?> resultType) {
        dispatch(eventId, pack, idKey, typeKey, resultType);
    }

    // ---- strings ----

    /**
     * base + suffix, for example ("/a/1.jpg", "_edit") gives "/a/1.jpg_edit".
     */
    public static String passwordKey(String base, String suffix) {
        return base + suffix;
    }

    public static String addSuffix(String base, String suffix) {
        return base + suffix;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, Object b) {
        return a + b;
    }

    public static String concat(String a, int b) {
        return a + b;
    }

    public static String concatInt(String a, int b) {
        return a + b;
    }

    /**
     * A builder holding the five parts in order, for the caller to append more to.
     */
    public static StringBuilder concat(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static StringBuilder createAgreementBuilder(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static String buildIndexMessage(String message, int index) {
        return message + index;
    }

    /**
     * builder followed by the exception's message.
     */
    public static String buildThrowableMessage(Throwable throwable, StringBuilder builder) {
        return builder.append(throwable == null ? null : throwable.getMessage()).toString();
    }

    // ---- logging ----

    /**
     * Logs builder followed by value at info level.
     */
    public static void logInfo(StringBuilder builder, String value) {
        AppLog.i(builder.append(value).toString());
    }

    /**
     * Logs message followed by value at debug level under tag.
     */
    public static void logWithTag(String message, int value, String tag) {
        AppLog.logDebug(tag, message + value);
    }

    public static void logDebugTag(String message, int value, String tag) {
        logWithTag(message, value, tag);
    }

    public static void logValue(String message, int value, String tag) {
        logWithTag(message, value, tag);
    }

    // ---- math ----

    /**
     * (max - min) * fraction + base; with base == min this maps a 0..1 fraction onto min..max, for
     * example (60, 1, 0.5, 1) gives 30.5.
     */
    public static float interpolate(float max, float min, float fraction, float base) {
        return (max - min) * fraction + base;
    }

    public static float mapProgress(float max, float min, float fraction, float base) {
        return interpolate(max, min, fraction, base);
    }

    public static float computeSeekValue(float max, float min, float fraction, float base) {
        return interpolate(max, min, fraction, base);
    }

    public static float computeStrokeWidth(float max, float min, float fraction, float base) {
        return interpolate(max, min, fraction, base);
    }

    /**
     * (a - b) / divisor + base; compute(end, start, 2, start) is the middle of start..end.
     */
    public static int compute(int a, int b, int divisor, int base) {
        return (a - b) / divisor + base;
    }

    /**
     * One animation step from current toward target: target itself when it is at most step away,
     * otherwise base moved by step in the direction of target.
     */
    public static int stepToward(int target, int current, int step, int base) {
        int diff = target - current;
        if (Math.abs(diff) <= step) {
            return target;
        }
        return diff > 0 ? base + step : base - step;
    }

    // ---- views ----

    /**
     * The page view of the pager's current item. The pager adapters tag each page view with its
     * position; null when the page is not attached.
     */
    public static View getCurrentView(ViewPager pager) {
        if (pager == null) {
            return null;
        }
        return pager.findViewWithTag(pager.getCurrentItem());
    }

    public static View currentPageView(ViewPager pager) {
        return getCurrentView(pager);
    }

    public static View findPage(ViewPager pager) {
        return getCurrentView(pager);
    }

    public static View getCurrentLayout(ViewPager pager) {
        return getCurrentView(pager);
    }

    public static View getCurrentPageView(ViewPager pager) {
        return getCurrentView(pager);
    }

    public static View findCurrentLayout(ViewPager pager) {
        return getCurrentView(pager);
    }

    /**
     * Sets firstListener on the view firstId and secondListener on the view secondId of activity.
     * A missing view is skipped.
     */
    public static void setClickListeners(Activity activity, int firstId, View.OnClickListener firstListener,
                                         int secondId, View.OnClickListener secondListener) {
        View first = activity.findViewById(firstId);
        if (first != null) {
            first.setOnClickListener(firstListener);
        }
        View second = activity.findViewById(secondId);
        if (second != null) {
            second.setOnClickListener(secondListener);
        }
    }
}
