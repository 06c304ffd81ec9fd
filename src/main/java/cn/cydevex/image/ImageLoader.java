package cn.cydevex.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.widget.ImageView;

import app.image.ImageService;

/**
 * 图片加载
 *
 * The app's image loading under the names its screens use: network images by URL (shown in an
 * ImageView, rounded, circled, or only fetched as a bitmap) and drawable resources. The work is
 * done by the {@link ImageService} given to the constructor. Callbacks get whether the load
 * succeeded, the bitmap (null on failure) and the URL.
 */
public class ImageLoader {

    /** Resource bitmaps handed out by loadCachedBitmap, by resource id. */
    private static final int CACHED_RESOURCE_COUNT = 32;

    private final ImageService service;
    private final LruCache<Integer, Bitmap> resourceCache = new LruCache<>(CACHED_RESOURCE_COUNT);

    public ImageLoader(ImageService service) {
        this.service = service;
    }

    public ImageService getService() {
        return service;
    }

    /**
     * 图片加载回调
     */
    public interface OnLoadCompleteListener {
        void onLoadComplete(boolean success, Bitmap bitmap, String url);
    }

    public interface OnLoadComplete extends OnLoadCompleteListener {
    }

    public interface LoadCallback extends OnLoadCompleteListener {
    }

    public interface LoadListener extends OnLoadCompleteListener {
    }

    public interface LoadCompleteListener extends OnLoadCompleteListener {
    }

    public interface ImageLoadCallback extends OnLoadCompleteListener {
    }

    private static ImageService.ImageLoadCallback wrap(final OnLoadCompleteListener listener) {
        if (listener == null) {
            return null;
        }
        return new ImageService.ImageLoadCallback() {
            @Override
            public void onResult(boolean succ, Bitmap loadedImage, String url) {
                listener.onLoadComplete(succ, loadedImage, url);
            }
        };
    }

    // ---- load a bitmap without a view ----

    public void loadImage(String url, OnLoadCompleteListener listener) {
        service.preload(url, wrap(listener));
    }

    public void load(String url, OnLoadCompleteListener listener) {
        loadImage(url, listener);
    }

    public void loadBitmap(String url, OnLoadCompleteListener listener) {
        loadImage(url, listener);
    }

    public void downloadImage(String url, OnLoadCompleteListener listener) {
        loadImage(url, listener);
    }

    // ---- show a network image in a view ----

    public void loadImage(String url, ImageView imageView) {
        service.displayDefault(url, imageView);
    }

    public void loadImage(String url, ImageView imageView, OnLoadCompleteListener listener) {
        service.display2(url, imageView, wrap(listener));
    }

    public void displayImage(String url, ImageView imageView, OnLoadCompleteListener listener) {
        loadImage(url, imageView, listener);
    }

    /** Shows placeHolder while loading, on failure and for an empty URL; 0 means none. */
    public void loadImage(String url, ImageView imageView, int placeHolder) {
        service.displayWithPlaceholder(url, imageView, placeHolder);
    }

    public void displayImage(String url, ImageView imageView, int placeHolder) {
        loadImage(url, imageView, placeHolder);
    }

    public void loadImage(String url, ImageView imageView, int cornerRadiusPixels, OnLoadCompleteListener listener) {
        service.displayRoundedWithCallback(url, imageView, cornerRadiusPixels, wrap(listener));
    }

    public void loadRoundedImage(String url, ImageView imageView, int cornerRadiusPixels, OnLoadCompleteListener listener) {
        loadImage(url, imageView, cornerRadiusPixels, listener);
    }

    public void loadRoundedImage(String url, ImageView imageView, int cornerRadiusPixels) {
        service.displayRounded(url, imageView, cornerRadiusPixels);
    }

    public void display(String url, ImageView imageView, int cornerRadiusPixels) {
        loadRoundedImage(url, imageView, cornerRadiusPixels);
    }

    /** Circle crop, with placeHolder while loading and on failure. */
    public void displayAvatar(String url, ImageView imageView, int placeHolder) {
        service.displayCircle(url, imageView, placeHolder);
    }

    /**
     * Loads the image and sets it as the view's background (stretched to the view), then reports
     * to listener. On failure the background is left as it was.
     */
    public void loadBackground(String url, final ImageView imageView, final OnLoadCompleteListener listener) {
        service.preload(url, new ImageService.ImageLoadCallback() {
            @Override
            public void onResult(boolean succ, Bitmap loadedImage, String loadedUrl) {
                if (succ && loadedImage != null) {
                    imageView.setBackground(new BitmapDrawable(imageView.getResources(), loadedImage));
                }
                if (listener != null) {
                    listener.onLoadComplete(succ, loadedImage, loadedUrl);
                }
            }
        });
    }

    // ---- drawable resources ----

    public void loadImage(int resId, ImageView imageView) {
        service.displayResource(resId, imageView);
    }

    public void loadResource(int resId, ImageView imageView) {
        service.displayResource(resId, imageView);
    }

    public void displayResource(int resId, ImageView imageView) {
        service.displayResource(resId, imageView);
    }

    public void displayDrawable(int resId, ImageView imageView) {
        service.displayResource(resId, imageView);
    }

    /** Decoded for the screen density of the view's activity, so it fits the layout's size. */
    public void displayFitDrawable(int resId, ImageView imageView) {
        service.displayResourceScaled(resId, imageView);
    }

    public Bitmap loadBitmap(Context context, int resId) {
        return service.loadBitmap(context, resId);
    }

    /** Like loadBitmap, but a resource already decoded is handed out again without decoding. */
    public Bitmap loadCachedBitmap(Context context, int resId) {
        Bitmap bitmap = resourceCache.get(resId);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = service.loadBitmap(context, resId);
            if (bitmap != null) {
                resourceCache.put(resId, bitmap);
            }
        }
        return bitmap;
    }

    public Bitmap loadResourceBitmap(int resId, int width, int height) {
        return service.loadResourceBitmap(resId, width, height);
    }

    public Bitmap decodeBitmap(int resId, int width, int height) {
        return loadResourceBitmap(resId, width, height);
    }
}
