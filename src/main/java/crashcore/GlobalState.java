/*
 * Keeps the crash reporting's process-wide state in static fields, plus one singleton that owns
 * the PluginManager. init stores the application context when there is one, so no activity is
 * held, and it ignores null. Registry collects string filters and, for each lu key, a list of
 * custom info providers.
 */
package crashcore;

import android.content.Context;

import com.bytedance.y.cl.lu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Process-wide state of the crash reporting: context, start time, plugins, filters, providers. */
public final class GlobalState {
    public static final GlobalState INSTANCE = new GlobalState();

    /**
     * Volatile, so a context set by init on one thread is seen by the others; it stays null until
     * init gets a non-null context.
     */
    public static volatile Context applicationContext;
    /** When this process started (epoch millis). */
    public static volatile long appStartTime = System.currentTimeMillis();
    public static final Registry registry = new Registry();

    public final PluginManager pluginManager = new PluginManager();

    private GlobalState() {
    }

    public static void init(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            // Falls back to the given context when getApplicationContext returns null.
            applicationContext = app != null ? app : context;
        }
    }

    /** Filters (key/value tags) and custom info providers added to every report. */
    public static final class Registry {
        public final HashMap<String, String> filters = new HashMap<>();
        public final Map<lu, List<CustomInfoProvider>> providersByType = new ConcurrentHashMap<>();

        public synchronized void addFilter(String key, String value) {
            // A null key is skipped, but a null value is stored as is.
            if (key != null) {
                filters.put(key, value);
            }
        }

        public void addProvider(lu type, CustomInfoProvider provider) {
            if (type == null || provider == null) {
                return;
            }
            List<CustomInfoProvider> list = providersByType.get(type);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                // The cast holds because the field is created as a ConcurrentHashMap. If two
                // threads both find no list, only one new list is stored, and the other adopts it,
                // so no provider is lost.
                List<CustomInfoProvider> previous = ((ConcurrentHashMap<lu, List<CustomInfoProvider>>) providersByType).putIfAbsent(type, list);
                if (previous != null) {
                    list = previous;
                }
            }
            list.add(provider);
        }
    }
}
