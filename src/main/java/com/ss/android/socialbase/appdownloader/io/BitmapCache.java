/*
 * Holds one process-wide, size-bounded map from integer keys to bitmaps, which BitmapLoadTask
 * fills by writing into cache and getBitmap reads.
 */
package com.ss.android.socialbase.appdownloader.io;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BitmapCache {
    public static volatile BitmapCache instance = null;
    public LruBitmapMap<Integer, Bitmap> cache = null;

    public static class LruBitmapMap<K, T> extends LinkedHashMap<K, T> {
        final int maxSize;

        public LruBitmapMap(int maxSize, int initialCapacity) {
            // Access order (true) together with removeEldestEntry makes the map
            // least-recently-used: with maxSize 8, the ninth distinct key put evicts the entry
            // read or written longest ago.
            super(initialCapacity, 0.75f, true);
            this.maxSize = maxSize;
        }

        @Override
        public boolean removeEldestEntry(Map.Entry<K, T> entry) {
            return size() > this.maxSize;
        }
    }

    public static BitmapCache getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a partly
        // built instance.
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    public BitmapCache() {
        this.cache = new LruBitmapMap<>(8, 4);
    }

    public final Bitmap getBitmap(int resId) {
        // Returns null for a key that was never loaded or has already been evicted.
        return this.cache.get(resId);
    }
}
