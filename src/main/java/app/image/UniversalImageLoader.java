package app.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obvalia.network.HostSwitcher;
import com.obvalia.network.HttpClient;
import com.obvalia.network.config.UploadConfig;
import com.obvalia.utils.AppConfig;

import app.widget.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class UniversalImageLoader implements ImageService{
    /**
     * Set in init and captured by NetworkImageDownloader when the loader configuration is built.
     */
    private HttpClient httpClient;
    /**
     * Private, so instances come only from getInstance.
     */
    private UniversalImageLoader() {
    }

    @Override
    public void display2(String urlOrPath, ImageView imageView, ImageService.ImageLoadCallback callback) {
        // Clears the previous picture first, so a reused view shows nothing stale while loading.
        // Null options make LoadTask fall back to defaultDisplayOptions.
        imageView.setImageDrawable(null);
        displayInternal(urlOrPath, imageView, null, callback);
    }

    @Override
    public String getCachePath() {
        // imageLoader stays null until init, so this call and every other one that touches it
        // needs init first.
        File dir = imageLoader.getDiskCache().getDirectory();
        return dir.getAbsolutePath() + File.separator;
    }

    @Override
    public String getDiskCachePath(String url) {
        DiskCache cache = imageLoader.getDiskCache();
        // Applies the same appendWebpParam rewrite that LoadTask.execute applies before loading,
        // so the lookup key takes that form of the URL.
        url = appendWebpParam(url);
        File file = cache.get(url);
        if (null != file) {
            return file.getPath();
        }
        // A picture that isn't cached gives an empty string, never null.
        return "";
    }

    @Override
    public Bitmap loadBitmap(Context context, int resId) {
        DisplayImageOptions.Builder builder = defaultDisplayOptions();
        // 640 is the source density handed to applyDecodingOptions. The resource is decoded as if
        // drawn for 640 dpi, and the screen density decides whether it is scaled.
        applyDecodingOptions(context, builder, 640);
        String imageRes = resourceUri(resId);
        return loadBitmapInternal(imageRes, -2, -2, builder);
    }

    @Override
    public void displayRounded(String urlOrPath, ImageView imageView, int cornerRadiusPixels) {
        imageView.setImageDrawable(null);
        DisplayImageOptions.Builder builder = defaultDisplayOptions();
        // CropRoundedBitmapDisplayer needs an ImageViewAware, which holds here because
        // LoadTask.startDisplay wraps the view in one.
        builder.displayer(new CropRoundedBitmapDisplayer(cornerRadiusPixels));
        this.displayInternal(urlOrPath, imageView, builder.build(), null);
    }

    @Override
    public Bitmap loadResourceBitmap(int resId, int width, int height) {
        String imageRes = resourceUri(resId);
        return loadBitmapInternal(imageRes, width, height, null);
    }

    @Override
    public Bitmap loadBitmapSync(String urlOrPath) {
        return this.loadBitmapInternal(urlOrPath, -2, -2, null);
    }

    @Override
    public Bitmap getCachedBitmap(String url) {
        // A null url gives null before the memory cache is searched.
        if (url == null) {
            return null;
        }
        java.util.List<Bitmap> cached = com.nostra13.universalimageloader.utils.MemoryCacheUtils
                .findCachedBitmapsForImageUri(url, imageLoader.getMemoryCache());
        // The memory cache can hold one URI at several decoded sizes, so several bitmaps can
        // match; the first found is returned.
        return cached.isEmpty() ? null : cached.get(0);
    }

    @Override
    public void displayResource(int resourceId, ImageView imageView) {
        this.displayResourceInternal(resourceId, imageView, null);
    }

    @Override
    public void loadImageWithSize(String urlOrPath, int width, int height, ImageLoadCallback callback) {
        // The size goes to the loader's loadImage as the target decode size.
        this.loadInternal(urlOrPath, new ImageSize(width, height), callback);
    }

    @Override
    public Bitmap loadBitmapWithDensity(Context context, int resId) {
        DisplayImageOptions.Builder builder = defaultDisplayOptions();
        // applyDensity treats the resource as drawn for 480 dpi.
        applyDensity(context, builder);
        String imageRes = resourceUri(resId);
        return loadBitmapInternal(imageRes, -2, -2, builder);
    }

    @Override
    public void displayWithPlaceholder(String urlOrPath, ImageView imageView, int placeHolder) {
        imageView.setImageDrawable(null);
        DisplayImageOptions.Builder builder = defaultDisplayOptions();
        // 0 means no placeholder. Otherwise the same resource is shown while loading, on failure
        // and for an empty URI.
        if (placeHolder != 0) {
            builder.showImageOnLoading(placeHolder);
            builder.showImageOnFail(placeHolder);
            builder.showImageForEmptyUri(placeHolder);
        }
        this.displayInternal(urlOrPath, imageView, builder.build(), null);
    }

    @Override
    public void displayWithPlaceholderDensity(String urlOrPath, ImageView imageView, int placeHolder) {
        imageView.setImageDrawable(null);
        DisplayImageOptions.Builder builder = defaultDisplayOptions();
        if (placeHolder != 0) {
            builder.showImageOnLoading(placeHolder);
            builder.showImageOnFail(placeHolder);
            builder.showImageForEmptyUri(placeHolder);
        }

        // applyDecodingOptions accepts a null context and then skips reading the screen metrics.
        Activity activity = ViewUtils.getActivity(imageView);
        applyDensity(activity, builder);
        this.displayInternal(urlOrPath, imageView, builder.build(), null);
    }


    @Override
    public void displayCircle(String urlOrPath, ImageView imageView, final int placeHolder) {
        // Colour 0 and width 0 give a circle with no visible border.
        this.displayCircleWithBorder(urlOrPath, imageView, placeHolder, 0, 0);
    }

    @Override
    public void displayRoundedWithCallback(final String urlOrPath, ImageView imageView, final int cornerRadiusPixels, ImageService.ImageLoadCallback callback) {
        DisplayImageOptions.Builder builder = defaultDisplayOptions();
        // Replaces the RGB_565 default with ARGB_8888, which has an alpha channel. Unlike most
        // display methods, this one leaves the view's current drawable in place until loading.
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.displayer(new RoundedBitmapDisplayer(cornerRadiusPixels));
        this.displayInternal(urlOrPath, imageView, builder.build(), callback);
    }

    @Override
    public void preload(String urlOrPath, ImageService.ImageLoadCallback cb) {
        // A null size leaves the target size to the loader. LoadTask.startLoad always uses default
        // options.
        loadInternal(urlOrPath, null, cb);
    }

    @Override
    public void displayResourceDensityScaled(int resourceId, ImageView imageView) {
        DisplayImageOptions.Builder builder = defaultDisplayOptions();
        Activity activity = ViewUtils.getActivity(imageView);
        applyDecodingOptions(activity, builder, 640);
        displayResourceInternal(resourceId, imageView, builder);
    }

    @Override
    public void init(Context context, ImageService.ImageOptionsProvider provider) {
        // Stored before buildConfig runs, because buildConfig reads it for the disk cache size and
        // defaultDisplayOptions reads it for decode options.
        sOptionsProvider = provider;

        this.imageLoader = ImageLoader.getInstance();
        // Must be set before buildConfig, which passes this.httpClient to NetworkImageDownloader.
        this.httpClient = HttpClient.getInstance(context.getApplicationContext());
        imageLoader.init(buildConfig(context).build());
    }

    @Override
    public void displayResourceScaled(int resourceId, ImageView imageView) {
        DisplayImageOptions.Builder builder = defaultDisplayOptions();
        Activity activity = ViewUtils.getActivity(imageView);
        applyDensity(activity, builder);
        displayResourceInternal(resourceId, imageView, builder);
    }

    @Override
    public void displayScaledWithCallback(String urlOrPath, ImageView imageView, ImageService.ImageLoadCallback callback) {
        DisplayImageOptions.Builder builder = defaultDisplayOptions();
        Activity activity = ViewUtils.getActivity(imageView);
        applyDensity(activity, builder);
        imageView.setImageDrawable(null);
        displayInternal(urlOrPath, imageView, builder.build(), callback);
    }

    @Override
    public void displayDefault(String urlOrPath, ImageView imageView) {
        display2(urlOrPath, imageView, null);
    }

    @Override
    public void displayCircleWithBorder(String urlOrPath, ImageView imageView, int placeHolder, int borderColor, int borderWidth) {
        imageView.setImageDrawable(null);
        DisplayImageOptions.Builder builder = defaultDisplayOptions();
        // CircleBitmapDisplayer takes the stroke colour as an Integer, hence the boxing.
        builder.displayer(new CircleBitmapDisplayer(Integer.valueOf(borderColor), borderWidth));
        if (placeHolder != 0) {
            builder.showImageOnLoading(placeHolder);
            builder.showImageOnFail(placeHolder);
            builder.showImageForEmptyUri(placeHolder);
        }
        this.displayInternal(urlOrPath, imageView, builder.build(), null);
    }

    @Override
    public void displayScaled(String urlOrPath, ImageView imageView) {
        displayScaledWithCallback(urlOrPath, imageView, null);
    }


    private static BitmapDisplayer createDefaultDisplayer() {
        return new SimpleBitmapDisplayer();
    }

    private ImageLoaderConfiguration.Builder buildConfig(Context context) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                context);
        builder.defaultDisplayImageOptions(defaultDisplayOptions().build());
        builder.threadPoolSize(threadPoolSize());
        builder.imageDownloader(new NetworkImageDownloader(context, this.httpClient));

        if (null != sOptionsProvider) {
            // A provider's size replaces both channel defaults: 10 MB for the "xiaodu" channel,
            // 200 MB otherwise.
            builder.diskCacheSize(sOptionsProvider.getDiskCacheSize());
        } else {
            if (AppConfig.getInstance().getChannel().equalsIgnoreCase("xiaodu")) {
                // 10m
                builder.diskCacheSize(10 * 1024 * 1024);
            } else {
                builder.diskCacheSize(200 * 1024 * 1024);
            }
        }
        return builder;
    }

    private static DisplayImageOptions.Builder defaultDisplayOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Defaults for every request: RGB_565 pixels, which have no alpha, memory and disk
        // caching, EXIF rotation, and exact scaling to the target size.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.displayer(createDefaultDisplayer());
        builder.considerExifParams(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        // A provider's decode options apply to every builder made here.
        if (null != sOptionsProvider) {
            builder.decodingOptions(sOptionsProvider.getDecodeOptions());
        }
        return builder;
    }

    private void displayInternal(String url, ImageView imageView, final DisplayImageOptions options,
                                 final ImageService.ImageLoadCallback callback) {
        // Each request gets its own LoadTask, because the task keeps per-request state: callback,
        // endpoint, URLs and the fromCache flag.
        new LoadTask(this.imageLoader, HostSwitcher.getInstance()).startDisplay(url, imageView, options, callback);
    }



    private void displayResourceInternal(int resourceId, ImageView imageView, DisplayImageOptions.Builder builderInternal) {
        DisplayImageOptions.Builder builder = builderInternal;
        if (null == builder) {
            builder = defaultDisplayOptions();
        }

        // Resources are local, so no disk copy is kept. This changes the builder passed in.
        builder.cacheOnDisk(false);
        this.imageLoader.displayImage(resourceUri(resourceId), imageView, builder.build());
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ImageService sInstance;
    /**
     * Static because the static defaultDisplayOptions reads it. It stays null until init.
     */
    private static ImageService.ImageOptionsProvider sOptionsProvider;
    public static ImageService getInstance() {
        if (null == sInstance) {
            synchronized (UniversalImageLoader.class) {
                if (null == sInstance) {
                    sInstance = new UniversalImageLoader();
                }
            }
        }
        return sInstance;
    }

    /**
     * The shared loader, null until init.
     */
    ImageLoader imageLoader;

    private static int threadPoolSize() {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // One core is left free, with at least 3 threads. Example: 8 cores give 7 threads; 4 cores
        // give 3, which is not above 3, so 3 is used.
        int availableCount = cpuCount - 1;
        return availableCount > 3 ? availableCount : 3;
    }

    private String resourceUri(int resourceId) {
        // The scheme Universal Image Loader resolves to a drawable resource id.
        return "drawable://" + resourceId;
    }

    private boolean isResourceUri(String uri) {
        return !TextUtils.isEmpty(uri) && uri.startsWith("drawable://");
    }

    private void loadInternal(final String url, final ImageSize size, final ImageService.ImageLoadCallback callback) {
        new LoadTask(this.imageLoader, HostSwitcher.getInstance()).startLoad(url, size, callback);
    }

    private Bitmap loadBitmapInternal(String url, int width, int height, DisplayImageOptions.Builder builderInternal) {

        DisplayImageOptions.Builder builder = builderInternal;
        if (null == builder) {
            builder = defaultDisplayOptions();
        }

        // This overrides any disk-cache setting on the builder: resources never go to disk, and
        // everything else always does.
        if (isResourceUri(url)) {
            builder.cacheOnDisk(false);
        } else {
            builder.cacheOnDisk(true);
        }

        ImageSize size = new ImageSize(width, height);
        return imageLoader.loadImageSync(url, size, builder.build());
    }

    private static void logDebug(String content) {
    }

    /**
     * Listens for one request and keeps the state needed to retry it and report the result.
     */
    private static class LoadTask implements ImageLoadingListener {
        private ImageLoader imageLoader;
        private HostSwitcher requestFactory;
        private ImageSize imageSize;
        private ImageViewAware imageViewAware;
        private ImageService.ImageLoadCallback callback;
        private UploadConfig request;
        /**
         * Set by DelegatingDisplayer when the bitmap is shown, and read in onLoadingComplete to
         * skip logging of cached loads.
         */
        private boolean fromCache = false;
        private DisplayImageOptions.Builder optionsBuilder;
        /**
         * Success reports currentUrl, the URL actually loaded, while failure and cancel report
         * originalUrl, the caller's input.
         */
        private String currentUrl = null;
        private String originalUrl = null;

        LoadTask(ImageLoader imageLoader, HostSwitcher requestFactory) {
            super();
            this.imageLoader = imageLoader;
            this.requestFactory = requestFactory;
        }

        private void start(String urlOrPath, DisplayImageOptions options, ImageService.ImageLoadCallback callback) {
            this.callback = callback;
            this.originalUrl = urlOrPath;
            this.request = requestFactory.createEndpoint(urlOrPath);

            // 确定options
            if (null == options) {
                this.optionsBuilder = defaultDisplayOptions();
                options = this.optionsBuilder.build();
            } else {
                // Built options can't be changed, so a builder copy is taken to swap in the
                // wrapping displayer.
                this.optionsBuilder = new DisplayImageOptions.Builder().cloneFrom(options);
            }
            BitmapDisplayer displayer = options.getDisplayer();
            // Wrapping a null displayer still records where the bitmap came from.
            this.optionsBuilder.displayer(new DelegatingDisplayer(displayer));

            this.execute();
        }

        private void execute() {
            // The URL is read from the endpoint again on every execute, including each retry after
            // a failure.
            this.currentUrl = this.request.getCacheDir();
            this.currentUrl = appendWebpParam(currentUrl);
            // Whether a view was given decides between display and a plain load, with this task as
            // the listener either way.
            if (null != this.imageViewAware) {
                this.imageLoader.displayImage(this.currentUrl, this.imageViewAware, this.optionsBuilder.build(), this);
            } else {
                // No view: loadImage uses imageSize and optionsBuilder, so the delegating displayer
                // still records whether the bitmap came from the network.
                this.imageLoader.loadImage(this.currentUrl, this.imageSize, this.optionsBuilder.build(), this);
            }
        }

        public void startDisplay(String urlOrPath, ImageView imageView, DisplayImageOptions options, ImageService.ImageLoadCallback callback) {
            // Must be set before start, because execute picks display or load by it.
            this.imageViewAware = new ImageViewAware(imageView);
            this.start(urlOrPath, options, callback);
        }

        public void startLoad(final String url, final ImageSize size, final ImageService.ImageLoadCallback callback) {
            // Must be set before start, because execute passes it to loadImage.
            this.imageSize = size;
            this.start(url, null, callback);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // An ImageStatusCallback hears onCancelled instead of onResult. A plain callback gets
            // onResult(false) with the caller's URL.
            if (this.callback instanceof ImageService.ImageStatusCallback) {
                ((ImageService.ImageStatusCallback)this.callback).onCancelled(imageUri);
            } else if (this.callback != null) {
                this.callback.onResult(false, null, this.originalUrl);
            }

            // Dropping the callback keeps later events from reporting a second result.
            this.callback = null;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            if (this.callback != null) {
                // Reports the rewritten URL that was loaded, not originalUrl.
                this.callback.onResult(true, bitmap, this.currentUrl);
            }

            // Only bitmaps that came from the network are logged to the endpoint.
            if (!this.fromCache) {
                this.request.logInfo(imageUri);
            }

            this.callback = null;
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            logDebug("onLoadingFailed: Initial Url: " + this.originalUrl + " Current Url:" + this.currentUrl
                    + " imageUri: " + imageUri + " failReason: " + failReason);

            // The message holds the failure type and the class of its cause, if any.
            String errMsg = "";
            if (failReason != null) {
                errMsg += " failReason: type =" + failReason.getType();
                Throwable cause = failReason.getCause();
                if (cause != null) {
                    errMsg += "; Throwable = " +
                            cause.getClass();
                }
            }

            if (this.callback instanceof ImageService.ImageStatusCallback) {
                ((ImageService.ImageStatusCallback)this.callback).onFailed(imageUri, errMsg);
            }

            // Every failed attempt is logged to the endpoint before the retry decision.
            request.logError(imageUri, failReason.getCause());

            // While the endpoint stays enabled, the request runs again with the same listener and
            // callback. An ImageStatusCallback therefore gets onFailed once per attempt.
            if (this.request.isEnabled()) {
                this.execute();
            } else {
                // onResult(false) is sent only after retries stop, and it carries the caller's
                // URL.
                if (this.callback != null) {
                    this.callback.onResult(false, null, this.originalUrl);
                }
                this.callback = null;
            }
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            if (this.callback instanceof ImageService.ImageStatusCallback) {
                ((ImageService.ImageStatusCallback)this.callback).onStarted(imageUri);
            }
        }

        /**
         * Not static, so it can write the enclosing task's fromCache.
         */
        class DelegatingDisplayer implements BitmapDisplayer {
            BitmapDisplayer delegate = null;

            DelegatingDisplayer(BitmapDisplayer delegate) {
                this.delegate = delegate;
            }

            // 实现check fromCache
            @Override
            public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                // Disk and memory cache hits count as cached; only NETWORK does not.
                LoadTask.this.fromCache = !(loadedFrom == LoadedFrom.NETWORK);
                if (null != this.delegate) {
                    this.delegate.display(bitmap, imageAware, loadedFrom);
                }
            }
        }
    }

    private static String appendWebpParam(String url) {
        // Null or empty input comes back unchanged.
        if (null == url || 0 == url.length()) {
            return url;
        }

        // On API levels below 18 the URL comes back unchanged.
        if (Build.VERSION.SDK_INT < 18) {
            return url;
        }

        if (!(url.startsWith("http:") || url.startsWith("https"))) {
            return url;
        }
        final String wards2Find = "x-oss-process=image";
        final String appendSuffix = "/format,webp";

        int i = url.indexOf('?');
        if (i < 0) {
            url = url + "?" + wards2Find + appendSuffix;
        } else {
            String query = url.substring(i);
            int j = query.indexOf(wards2Find);
            if (j < 0) {
                url = url + "&" + wards2Find + appendSuffix;
            } else {
                String subQuery = query.substring(j);
                if(!subQuery.contains(appendSuffix)) {
                    // The suffix goes at the very end of the URL. Example:
                    // ?x-oss-process=image/resize,w_100 becomes
                    // ?x-oss-process=image/resize,w_100/format,webp.
                    url = url + appendSuffix;
                }
            }
        }
        return url;
    }

    /**
     * Network downloads go through the shared HttpClient; other schemes keep the base downloader's
     * handling.
     */
    private static class NetworkImageDownloader extends BaseImageDownloader {
        private HttpClient client;

        NetworkImageDownloader(Context context, HttpClient client) {
            super(context);
            this.client = client;
        }

        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            // Failures surface as IOException, which the loader reports through onLoadingFailed.
            return this.client.openStreamOrThrow(imageUri);
        }
    }


    private void applyDensity(Context activity, DisplayImageOptions.Builder builder) {
        int defaultDensity = 480;
        applyDecodingOptions(activity, builder, defaultDensity);
    }

    private void applyDecodingOptions(Context context, DisplayImageOptions.Builder builder, int defaultDensity) {
        Options decodingOptions = null;

        // A provider's decode options replace all of the density logic below.
        if (null != sOptionsProvider) {
            builder.decodingOptions(sOptionsProvider.getDecodeOptions());
            return;
        }

        decodingOptions = new Options();
        // The resource is treated as drawn for defaultDensity, with scaling enabled.
        decodingOptions.inDensity = defaultDensity;
        decodingOptions.inScaled = true;
        if (null != context) {
            // check inTargetDensity
            WindowManager wm = (WindowManager) context.getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(displayMetrics);
            decodingOptions.inTargetDensity = displayMetrics.densityDpi;
            // 低密度下，不放大。保持原尺寸
            if (displayMetrics.densityDpi < 200) {
                // Below 200 dpi, source and target density are both the screen's, so the scale is
                // 1 and the picture keeps its size.
                decodingOptions.inTargetDensity = displayMetrics.densityDpi;
                decodingOptions.inDensity = displayMetrics.densityDpi;
                builder.decodingOptions(decodingOptions);
            }
        }

        // The options are applied only when they shrink the picture. Example: source 480 and
        // screen 320 scale it to two thirds, while source 480 and screen 560 leave it unscaled.
        if (decodingOptions.inDensity > decodingOptions.inTargetDensity) {
            builder.decodingOptions(decodingOptions);
        }
    }

}
