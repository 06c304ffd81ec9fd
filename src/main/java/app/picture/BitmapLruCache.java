/*
 * An LRU bitmap store whose capacity is spent by each bitmap's size rather than by entry count.
 */
package app.picture;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.obvalia.utils.Logger2;

public class BitmapLruCache extends LruCache<Object, Bitmap> {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
        Logger2.d("maxSize: " + maxSize);
    }

    @Override
    protected int sizeOf(Object key, Bitmap value) {
        // Eviction starts once these sizes summed pass maxSize.
        return BitmapUtils.getBitmapSize(value);
    }

}
