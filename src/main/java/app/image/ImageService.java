package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Image loading contract. String sources may be network URLs or local paths; resource images go
 * through the int-taking methods.
 */
public interface ImageService {
    void init(Context context, ImageOptionsProvider provider);

    /**
     * 显示图片 默认不做裁边
     *
     * @param urlOrPath
     * @param imageView
     */
    void displayDefault(String urlOrPath, ImageView imageView);

    /**
     * @param urlOrPath
     * @param imageView
     */
    void displayScaled(String urlOrPath, ImageView imageView);

    /**
     * 显示图片 使用自定义的callback接口实现
     *
     * @param urlOrPath
     * @param imageView
     * @param callback
     */
    void displayScaledWithCallback(String urlOrPath, ImageView imageView, ImageLoadCallback callback);

    /**
     * 显示图片 默认不做裁边
     *
     * @param imageView
     */
    void display2(String urlOrPath, ImageView imageView, ImageLoadCallback callback);

    /**
     * 获取image在磁盘中缓存的路径
     *
     * @param url
     * @return 如果缓存在磁盘里，返回路径;否则返回空串
     */
    String getDiskCachePath(String url);

    /**
     * 图片加载回调接口
     */
    interface ImageLoadCallback {
        /**
         * In UniversalImageLoader, url is the rewritten request URL on success and the caller's
         * original URL on failure or cancel.
         */
        void onResult(boolean succ, Bitmap loadedImage, String url);
    }

    /**
     * 显示图片 四角圆角
     */
    void displayRounded(String urlOrPath, ImageView imageView, final int cornerRadiusPixels);

    /**
     * Same as displayRounded, but the outcome is reported through callback.
     */
    void displayRoundedWithCallback(String urlOrPath, ImageView imageView, final int cornerRadiusPixels,
                                    ImageLoadCallback callback);

    /**
     * In UniversalImageLoader, a placeHolder of 0 means no placeholder is shown.
     */
    void displayCircle(String urlOrPath, ImageView imageView, final int placeHolder);

    /**
     * Circle crop drawn with a border of borderColor and borderWidth. Passing 0 and 0 is how
     * displayCircle asks for no border.
     */
    void displayCircleWithBorder(String urlOrPath, ImageView imageView, final int placeHolder, int borderColor, final int borderWidth);

    /**
     * 预加载图片
     *
     * @param urlOrPath
     * @param callback
     */
    void preload(String urlOrPath, ImageLoadCallback callback);

    /**
     * Loads without an ImageView. The bitmap arrives only through callback.
     */
    void loadImageWithSize(String urlOrPath, int width, int height,
                           ImageLoadCallback callback);

    /**
     * 采用指定大小的图片; 同步接口，请不要放在主线程使用
     *
     * @param resId
     * @param width
     * @param height
     * @return
     */
    Bitmap loadResourceBitmap(int resId, int width, int height);

    /**
     * 加载图片; 同步接口，请不要放在主线程使用
     *
     * @param urlOrPath
     * @return
     */
    Bitmap loadBitmapSync(String urlOrPath);

    /**
     * The bitmap of the url that the loader holds in its memory cache, or null when none is
     * there; it loads nothing.
     */
    Bitmap getCachedBitmap(String url);

    /**
     * 显示资源图片
     *
     * @param resourceId
     * @param imageView
     */
    void displayResource(int resourceId, ImageView imageView);

    /**
     * Decodes the resource scaled for the screen density of the view's activity.
     */
    void displayResourceDensityScaled(int resourceId, ImageView imageView);

    void displayResourceScaled(int resourceId, ImageView imageView);

    Bitmap loadBitmap(Context context, int resourceId);

    Bitmap loadBitmapWithDensity(Context context, int resourceId);
    /**
     * 显示图片，指定占位图
     * @param urlOrPath
     * @param imageView
     * @param placeHolder
     */
    void displayWithPlaceholder(String urlOrPath, ImageView imageView, int placeHolder);

    /**
     * Same as displayWithPlaceholder, but decoding is scaled for screen density.
     */
    void displayWithPlaceholderDensity(String urlOrPath, ImageView imageView, int placeHolder);

    /**
     * Same as displayDefault.
     */
    default void loadImage(String urlOrPath, ImageView imageView) {
        displayDefault(urlOrPath, imageView);
    }

    /**
     * Same as displayDefault.
     */
    default void displayImage(String urlOrPath, ImageView imageView) {
        displayDefault(urlOrPath, imageView);
    }

    /**
     * Same as display2.
     */
    default void displayImage(String urlOrPath, ImageView imageView, ImageLoadCallback callback) {
        display2(urlOrPath, imageView, callback);
    }

    /**
     * Same as displayWithPlaceholder.
     */
    default void loadImage(String urlOrPath, ImageView imageView, int placeHolder) {
        displayWithPlaceholder(urlOrPath, imageView, placeHolder);
    }

    /**
     * Same as displayWithPlaceholderDensity: the decoded size is chosen for the screen density.
     */
    default void loadAutoChooseRes(String urlOrPath, ImageView imageView, int placeHolder) {
        displayWithPlaceholderDensity(urlOrPath, imageView, placeHolder);
    }

    /**
     * Same as displayWithPlaceholder.
     */
    default void loadImageWithPlaceholder(String urlOrPath, ImageView imageView, int placeHolder) {
        displayWithPlaceholder(urlOrPath, imageView, placeHolder);
    }

    /**
     * Loads without an ImageView, the bitmap arriving through callback; same as preload.
     */
    default void loadImage(String urlOrPath, ImageLoadCallback callback) {
        preload(urlOrPath, callback);
    }

    /**
     * Loads without an ImageView, the bitmap arriving through callback; same as preload.
     */
    default void loadBitmap(String urlOrPath, ImageLoadCallback callback) {
        preload(urlOrPath, callback);
    }

    /**
     * Same as loadImageWithSize.
     */
    default void loadImage(String urlOrPath, int width, int height, ImageLoadCallback callback) {
        loadImageWithSize(urlOrPath, width, height, callback);
    }

    /**
     * Same as displayResource.
     */
    default void loadImage(int resourceId, ImageView imageView) {
        displayResource(resourceId, imageView);
    }

    /**
     * Same as displayResource.
     */
    default void displayImage(int resourceId, ImageView imageView) {
        displayResource(resourceId, imageView);
    }

    /**
     * Same as displayResource.
     */
    default void loadResource(int resourceId, ImageView imageView) {
        displayResource(resourceId, imageView);
    }

    /**
     * Same as displayResource.
     */
    default void loadLocalImage(int resourceId, ImageView imageView) {
        displayResource(resourceId, imageView);
    }

    /**
     * Same as displayCircle.
     */
    default void displayAvatar(String urlOrPath, ImageView imageView, int placeHolder) {
        displayCircle(urlOrPath, imageView, placeHolder);
    }

    /**
     * Same as displayCircleWithBorder.
     */
    default void displayAvatar(String urlOrPath, ImageView imageView, int placeHolder, int borderColor, int borderWidth) {
        displayCircleWithBorder(urlOrPath, imageView, placeHolder, borderColor, borderWidth);
    }

    /**
     * Same as display2.
     */
    default void loadImageWithCallback(String urlOrPath, ImageView imageView, ImageLoadCallback callback) {
        display2(urlOrPath, imageView, callback);
    }

    /**
     * An avatar: the picture cropped to a circle; same as displayCircle.
     */
    default void loadAvatar(String urlOrPath, ImageView imageView, int placeHolder) {
        displayCircle(urlOrPath, imageView, placeHolder);
    }

    /**
     * An avatar with a border; same as displayCircleWithBorder.
     */
    default void loadAvatar(String urlOrPath, ImageView imageView, int placeHolder, int borderColor, int borderWidth) {
        displayCircleWithBorder(urlOrPath, imageView, placeHolder, borderColor, borderWidth);
    }

    /**
     * Same as displayWithPlaceholder.
     */
    default void displayImage(String urlOrPath, ImageView imageView, int placeHolder) {
        displayWithPlaceholder(urlOrPath, imageView, placeHolder);
    }

    /**
     * Same as displayDefault.
     */
    default void display(String urlOrPath, ImageView imageView) {
        displayDefault(urlOrPath, imageView);
    }

    /**
     * Same as displayRoundedWithCallback.
     */
    default void loadRoundImage(String urlOrPath, ImageView imageView, int cornerRadiusPixels, ImageLoadCallback callback) {
        displayRoundedWithCallback(urlOrPath, imageView, cornerRadiusPixels, callback);
    }

    /**
     * Same as displayCircleWithBorder.
     */
    default void loadCircleAvatar(String urlOrPath, ImageView imageView, int placeHolder, int borderColor, int borderWidth) {
        displayCircleWithBorder(urlOrPath, imageView, placeHolder, borderColor, borderWidth);
    }

    /**
     * Same as preload: the bitmap arrives only through callback.
     */
    default void loadBitmapAsync(String urlOrPath, ImageLoadCallback callback) {
        preload(urlOrPath, callback);
    }

    /**
     * Same as loadBitmap.
     */
    default Bitmap decodeResource(Context context, int resourceId) {
        return loadBitmap(context, resourceId);
    }

    /**
     * Same as displayDefault.
     */
    default void showImage(String urlOrPath, ImageView imageView) {
        displayDefault(urlOrPath, imageView);
    }

    /**
     * Same as displayResource.
     */
    default void loadDrawable(int resourceId, ImageView imageView) {
        displayResource(resourceId, imageView);
    }

    /**
     * Same as displayWithPlaceholder.
     */
    default void display(String urlOrPath, ImageView imageView, int placeHolder) {
        displayWithPlaceholder(urlOrPath, imageView, placeHolder);
    }

    /**
     * Same as loadResourceBitmap.
     */
    default Bitmap loadScaledBitmap(int resId, int width, int height) {
        return loadResourceBitmap(resId, width, height);
    }

    /**
     * Same as displayResource.
     */
    default void setImageResource(int resourceId, ImageView imageView) {
        displayResource(resourceId, imageView);
    }

    /**
     * Same as loadBitmap.
     */
    default Bitmap getBitmap(Context context, int resourceId) {
        return loadBitmap(context, resourceId);
    }

    /**
     * Same as loadBitmap: for large pictures such as full-screen backgrounds.
     */
    default Bitmap getLargeBitmap(Context context, int resourceId) {
        return loadBitmap(context, resourceId);
    }

    /**
     * Same as displayResourceScaled: the picture is decoded to fit the view.
     */
    default void setImageResourceFit(int resourceId, ImageView imageView) {
        displayResourceScaled(resourceId, imageView);
    }

    /**
     * Decodes a resource drawn for 4x screens (xxxhdpi), scaled to this screen's density.
     */
    default Bitmap loadBitmap4x(Context context, int resourceId) {
        return decodeForDensity(context, resourceId, android.util.DisplayMetrics.DENSITY_XXXHIGH);
    }

    /**
     * Decodes a resource drawn for 3x screens (xxhdpi), scaled to this screen's density.
     */
    default Bitmap loadBitmap3x(Context context, int resourceId) {
        return decodeForDensity(context, resourceId, android.util.DisplayMetrics.DENSITY_XXHIGH);
    }

    static Bitmap decodeForDensity(Context context, int resourceId, int sourceDensity) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = sourceDensity;
        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        options.inScaled = true;
        return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
    }

    /**
     * A small icon from resources; same as loadBitmap.
     */
    default Bitmap loadIcon(Context context, int resourceId) {
        return loadBitmap(context, resourceId);
    }

    /**
     * Same as displayCircleWithBorder.
     */
    default void loadAvatarWithBorder(String urlOrPath, ImageView imageView, int placeHolder, int borderColor, int borderWidth) {
        displayCircleWithBorder(urlOrPath, imageView, placeHolder, borderColor, borderWidth);
    }

    /**
     * Same as loadBitmap.
     */
    default Bitmap decodeBitmap(Context context, int resourceId) {
        return loadBitmap(context, resourceId);
    }

    /**
     * Same as displayResource.
     */
    default void loadInto(int resourceId, ImageView imageView) {
        displayResource(resourceId, imageView);
    }

    /**
     * Same as loadResourceBitmap.
     */
    default Bitmap getScaledBitmap(int resId, int width, int height) {
        return loadResourceBitmap(resId, width, height);
    }

    /**
     * Same as display2.
     */
    default void loadImage(String urlOrPath, ImageView imageView, ImageLoadCallback callback) {
        display2(urlOrPath, imageView, callback);
    }

    /**
     * The directory of the image disk cache, ending with a separator; files written there are
     * cleared with the cache.
     */
    String getCachePath();

    /**
     * Same as loadBitmap.
     */
    default Bitmap loadCachedBitmap(Context context, int resourceId) {
        return loadBitmap(context, resourceId);
    }

    /**
     * Synchronous, so not for the main thread; same as loadBitmapSync.
     */
    default Bitmap loadBitmap(String urlOrPath) {
        return loadBitmapSync(urlOrPath);
    }

    /**
     * Same as loadBitmap.
     */
    default Bitmap loadResourceBitmap(Context context, int resourceId) {
        return loadBitmap(context, resourceId);
    }

    /**
     * Same as loadBitmap.
     */
    default Bitmap load(Context context, int resourceId) {
        return loadBitmap(context, resourceId);
    }

    /** Same as displayDefault. */
    default void loadUrl(String urlOrPath, ImageView imageView) {
        displayDefault(urlOrPath, imageView);
    }

    /** Same as displayResource. */
    default void setDrawable(int resourceId, ImageView imageView) {
        displayResource(resourceId, imageView);
    }

    /** Same as displayResource. */
    default void setClickableDrawable(int resourceId, ImageView imageView) {
        displayResource(resourceId, imageView);
    }

    /**
     * Same as getDiskCachePath.
     */
    default String getCachedPath(String url) {
        return getDiskCachePath(url);
    }

    /**
     * 图片服务初始化时需要的一些配置
     */
    interface ImageOptionsProvider {

        /**
         * 缓存大小
         *
         * @return 返回缓存字节数
         */
        int getDiskCacheSize();

        /**
         * 如果不为null, 在解码图片时使用此配置
         *
         * @return
         */
        BitmapFactory.Options getDecodeOptions();
    }

    /**
     * Adds start, failure and cancel events. In UniversalImageLoader, onFailed fires on every
     * failed attempt, before any retry, so one load can report several failures.
     */
    interface ImageStatusCallback extends ImageLoadCallback {
        /**
         * 开始下载图片
         * @param uri
         */
        void onStarted(String uri);

        /**
         * 下载图片失败
         * @param uri
         */
        void onFailed(String uri, String reason);
        /**
         * In UniversalImageLoader, a status callback gets this instead of onResult(false, ...)
         * when a load is cancelled.
         */
        void onCancelled(String uri);
    }

}
