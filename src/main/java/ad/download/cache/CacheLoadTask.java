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
            // Locks the instance, the same lock taken by NativeModelCache's
            // synchronized methods.
            synchronized (this.manager) {
                if (!this.manager.loaded) {
                    ConcurrentHashMap allModels = DownloadEventCache.loadCachedModels();
                    // In-memory models are kept over stored entries that have the same id.
                    allModels.putAll(this.manager.nativeModels);
                    this.manager.nativeModels.putAll(allModels);
                    this.manager.loaded = true;
                }
            }
        }
    }
}
