/*
 * Single shared LRU map from string keys to bitmaps. get refreshes an entry's recency, and put
 * evicts the least recently used entries once the total size exceeds the budget.
 */
package com.tencent.navix.core.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded bitmaps by key, least recently used dropped first, up to 1/16 of the heap.
 */
public class BitmapCache {
    private static final BitmapCache INSTANCE = new BitmapCache();
    private final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 16)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Measured in bytes, to match the byte budget.
                    return value.getByteCount();
                }
            };

    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
