package crashcore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the crash reports say about loaded plugins and patches, plus the id of this process run
 * (session).
 */
public final class PluginManager {
    private final Map<String, Integer> pluginVersions = new ConcurrentHashMap<>();
    private final List<String> patches = new CopyOnWriteArrayList<>();
    private final String sessionId = UUID.randomUUID().toString();

    public void registerPlugin(String packageName, int versionCode) {
        if (packageName != null) {
            pluginVersions.put(packageName, versionCode);
        }
    }

    public void registerPatch(String patch) {
        if (patch != null) {
            patches.add(patch);
        }
    }

    /** Plugin package name to version code; empty when none is loaded. */
    public Map<String, Integer> getPluginVersions() {
        return pluginVersions;
    }

    public List<String> getPatchList() {
        return new ArrayList<>(patches);
    }

    public String getSessionId() {
        return sessionId;
    }
}
