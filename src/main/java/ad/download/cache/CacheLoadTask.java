package ad.download.cache;

import java.util.concurrent.ConcurrentHashMap;

public final class CacheLoadTask implements Runnable {

    public final NativeModelCache manager;

    public CacheLoadTask(NativeModelCache manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Double-checked so the stored models are loaded only once.
        if (!this.manager.loaded) {
            // Locks the class object, not the instance lock taken by NativeModelCache's
            // synchronized methods.
            synchronized (NativeModelCache.class) {
                if (!this.manager.loaded) {
                    ConcurrentHashMap allModels = DownloadEventCache.loadCachedModels();
                    // Stored entries replace any in-memory models that have the same id.
                    this.manager.nativeModels.putAll(allModels);
                    this.manager.loaded = true;
                }
            }
        }
    }
}
