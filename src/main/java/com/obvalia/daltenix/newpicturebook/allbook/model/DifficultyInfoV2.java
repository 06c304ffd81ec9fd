/*
 * Holds a difficulty level entry mapped by Gson, with per-instance bitmaps that fall back to
 * bundled drawables, plus a static bitmap cache keyed by URL. getBitmapForUrl marks a URL with a
 * sentinel while it loads and starts a single preload. Callers' listeners are queued by weak
 * reference. On success the bitmap is stored and the listeners still alive are notified. On
 * failure the URL is forgotten, so a later call retries.
 */
package com.obvalia.daltenix.newpicturebook.allbook.model;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import app.image.ImageService;

import com.alvevel.business.app.AppHolder;
import com.google.gson.annotations.SerializedName;
import com.obvalia.daltenix.DrawableIds;
import com.obvalia.utils.AppContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class DifficultyInfoV2 {
    /**
     * The serialized names, not the field names, must match the JSON keys.
     */
    @SerializedName("islock")
    public boolean isLock;
    @SerializedName("difficulty")
    public long difficulty;
    @SerializedName("name")
    public String name;
    @SerializedName("count")
    public int count;
    @SerializedName("color")
    public String color;
    @SerializedName("clickpic")
    public String clickPic;
    @SerializedName("defaultpic")
    public String defaultPic;
    @SerializedName("bgimg")
    public String bgImg;
    @SerializedName("agerange")
    public String ageRange;


    private Bitmap clickBitmap;
    private Bitmap defaultBitmap;
    private Bitmap lockBitmap;

    /**
     * Returns the bitmap given to setClickBitmap. When none is set, it loads the level background
     * drawable on every call, and that fallback is not kept in the field.
     */
    public Bitmap getClickBitmap() {
        if (clickBitmap == null) {
            return AppHolder.getInstance().getImageLoader().loadBitmapWithDensity(AppContext.getContext(), DrawableIds.daltenix_difficulty_level_bg);
        }
        return clickBitmap;
    }

    public Bitmap getDefaultBitmap() {
        if (defaultBitmap == null) {
            return AppHolder.getInstance().getImageLoader().loadBitmapWithDensity(AppContext.getContext(), DrawableIds.daltenix_difficulty_level_bg);
        }
        return defaultBitmap;
    }

    /**
     * Same fallback pattern as the other getters, using the lock background drawable.
     */
    public Bitmap getLockBitmap() {
        if (lockBitmap == null) {
            return AppHolder.getInstance().getImageLoader().loadBitmapWithDensity(AppContext.getContext(), DrawableIds.daltenix_difficulty_level_lock_bg);
        }
        return lockBitmap;
    }

    public interface BitmapLoadListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    //
    // 等级图片加载缓存
    //
    private static HashMap<String, Object> tagCache = new HashMap<>();
    /**
     * tagCache maps a URL to loadingObject while it loads, or to the finished Bitmap. listeners
     * holds callbacks weakly, so queuing one does not keep its owner alive.
     */
    private static HashMap<String, ArrayList<WeakReference<BitmapLoadListener>>> listeners = new HashMap<>();
    /**
     * Sentinel compared by identity (==) to tell "loading" apart from a cached Bitmap.
     */
    private static Object loadingObject = new Object();

    /**
     * Null listeners are ignored. Adding the same listener twice stores it twice, so it is called
     * twice.
     */
    private static void addListener(String url, BitmapLoadListener listener) {
        if (listener != null) {
            ArrayList<WeakReference<BitmapLoadListener>> listReferences = listeners.get(url);
            if (listReferences == null) {
                listReferences = new ArrayList<>();
                listeners.put(url, listReferences);
            }
            listReferences.add(new WeakReference<>(listener));
        }
    }

    /**
     * Returns the bitmap only once it is cached, and null otherwise; callers then receive it
     * through the listener. For example, the first call for URL u stores the sentinel and starts
     * the preload, a second call before it finishes only queues its listener, and a call after
     * success returns the bitmap directly.
     */
    public static Bitmap getBitmapForUrl(final String url, final BitmapLoadListener listener) {
        Object tag = tagCache.get(url);
        if (tag == loadingObject) {
            // 处于下载状态，加入Listener数组中
            addListener(url, listener);
            return null;
        } else if (tag == null) {
            // 第一次下载
            tagCache.put(url, loadingObject);
            addListener(url, listener);
            AppHolder.getInstance().getImageLoader().preload(url, new ImageService.ImageLoadCallback() {
                @Override
                public void onResult(boolean success, Bitmap bitmap, String message) {
                    // The bitmap replaces the sentinel before any listener runs, so a listener
                    // that calls getBitmapForUrl gets the bitmap back. Listeners whose referents
                    // were collected are skipped.
                    if (success && bitmap != null) {
                        tagCache.put(url, bitmap);
                        ArrayList<WeakReference<BitmapLoadListener>> listenerArrayList = listeners.get(url);

                        if (listenerArrayList != null) {
                            for (WeakReference<BitmapLoadListener> l : listenerArrayList) {
                                BitmapLoadListener ll = l.get();
                                if (ll != null) {
                                    ll.onBitmapLoaded(bitmap);
                                }
                            }
                        }
                    } else {
                        // Dropping the sentinel lets the next call start a new preload. Queued
                        // listeners get no callback on failure.
                        tagCache.remove(url);
                    }
                }
            });
            return null;
        } else if (tag instanceof Bitmap) {
            // 已经加载完成
            return (Bitmap) tag;
        }
        return null;
    }

    /**
     * A bitmap set here takes priority over the drawable fallback in the matching getter.
     */
    public void setClickBitmap(Bitmap clickBitmap) {
        this.clickBitmap = clickBitmap;
    }

    public void setDefaultBitmap(Bitmap defaultBitmap) {
        this.defaultBitmap = defaultBitmap;
    }

}
