package app.analytics;

import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers which (ad, event tag) pairs already had their click event reported, so a download's
 * pause or finish does not report the click a second time.
 */
public final class ClickEventTracker {

    private static final ClickEventTracker INSTANCE = new ClickEventTracker();

    private final Set<String> tracked = ConcurrentHashMap.newKeySet();

    public static ClickEventTracker getInstance() {
        return INSTANCE;
    }

    /**
     * True when the click of adId with this tag was reported already; the first call for a pair
     * records it and answers false.
     */
    public boolean shouldTrack(long adId, String eventTag) {
        String key = adId + "|" + (TextUtils.isEmpty(eventTag) ? "" : eventTag);
        return !tracked.add(key);
    }

    public void clear(long adId) {
        String prefix = adId + "|";
        tracked.removeIf(key -> key.startsWith(prefix));
    }
}
