/*
 * A lazily created, process-wide in-memory bitmap cache keyed by string, backed by a
 * BitmapLruCache.
 */
package app.picture;

import android.graphics.Bitmap;

public class BitmapCache {
    private static BitmapCache instance;
    private BitmapLruCache cache;

    private BitmapCache() {
        long totalMemory = Runtime.getRuntime().maxMemory();
        // The budget is one thirty-second of the maximum heap: a 256 MB heap gives 8,388,608,
        // counted in the units BitmapLruCache.sizeOf returns.
        int cachedSize = (int)(totalMemory / 32);
        cache = new BitmapLruCache(cachedSize);
    }

    public static BitmapCache getInstance() {
        if (null == instance) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
