package app.download2;

import java.util.concurrent.ConcurrentHashMap;

/** Which model id a download url belongs to, for the downloads started in this process. */
public final class CacheIndex {
    public final ConcurrentHashMap<String, Long> idsByUrl = new ConcurrentHashMap<>();

    public void put(String url, long modelId) {
        if (url != null) {
            idsByUrl.put(url, modelId);
        }
    }

    /** The model id of url, or 0 when unknown. */
    public long get(String url) {
        if (url == null) {
            return 0L;
        }
        Long id = idsByUrl.get(url);
        return id == null ? 0L : id;
    }

    public void remove(String url) {
        if (url != null) {
            idsByUrl.remove(url);
        }
    }
}
