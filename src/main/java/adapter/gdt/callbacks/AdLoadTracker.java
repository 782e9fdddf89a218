package adapter.gdt.callbacks;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the GDT load and init steps the bridging code runs, by the class that ran them, so the
 * load path can be checked afterwards. track is used for loads, record for inits and preloads.
 */
public final class AdLoadTracker {
    public static final String TAG = "GdtAdLoadTracker";

    public static final ConcurrentHashMap<String, AtomicInteger> loads = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, AtomicInteger> records = new ConcurrentHashMap<>();

    private AdLoadTracker() {
    }

    public static void track(Context context, String className) {
        count(loads, className);
        Log.d(TAG, "load " + className);
    }

    public static void record(Context context, String className) {
        count(records, className);
        Log.d(TAG, "record " + className);
    }

    public static int loadCount(String className) {
        AtomicInteger n = className == null ? null : loads.get(className);
        return n == null ? 0 : n.get();
    }

    private static void count(ConcurrentHashMap<String, AtomicInteger> map, String className) {
        if (className == null) {
            return;
        }
        AtomicInteger n = map.get(className);
        if (n == null) {
            AtomicInteger created = new AtomicInteger();
            n = map.putIfAbsent(className, created);
            if (n == null) {
                n = created;
            }
        }
        n.incrementAndGet();
    }
}
