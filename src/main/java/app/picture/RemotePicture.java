/*
 * Implements PictureSource for one image known by type and URL. loadBitmap tries CacheManager's
 * memory cache, then the disk file at getLocalPath, decoding and shaping it by type and caching
 * the result. download queues a DownloadTask through CacheManager that writes to that same path
 * and reports its result to the listeners. At most one task is held at a time; the field is
 * cleared when the task finishes or, after the last listener leaves, when removeFromQueue
 * succeeds.
 */
package app.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.alvevel.reading.R;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpClient;
import com.obvalia.network.HttpTask;
import com.obvalia.utils.AppContext;
import com.obvalia.utils.CharUtils;
import com.obvalia.utils.DisplayUtils;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.StorageManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;

public class RemotePicture implements PictureSource, Serializable {
    public enum ImageType {
        kOrdinaryUri,
        kAvatar,
        kRectAvatar,
        kRoundRectangle
        }

    private final transient HashSet<LoadListener> listeners = new HashSet<>();
    private transient Context context;
    private ImageType type;
    private String url;
    private long imageId;
    private transient DownloadTask downloadTask;
    private String cacheKey;

    RemotePicture(Context context, ImageType type, String url, String cacheKey) {
        this.context = context.getApplicationContext();
        this.type = type;
        this.cacheKey = cacheKey;
        if (url.startsWith("file://")) {
            url = url.substring(7);
        }

        this.url = url;
    }

    /**
     * A deserialized copy has no context, listeners or task; it stands for the cache's picture of
     * the same type and URL.
     */
    private Object readResolve() {
        return CacheManager.getInstance().getPicture(AppContext.get(), type, url);
    }

    /**
     * Drops the task reference only when removeFromQueue reports true, which lets a later download
     * call create a new task.
     */
    private void clearFinishedTask() {
        if (null != downloadTask && downloadTask.removeFromQueue()) {
            downloadTask = null;
        }
    }

    private int getBlurPlaceholderRes() {
        switch (type) {
            default:
                return R.drawable.pic_default_blur;
        }
    }
    private static String buildUrl(ImageType type, String url) {
        switch (type) {
            case kOrdinaryUri:
            case kRoundRectangle:
                return StorageManager.getInstance().getPicDir() + "url/" + url;
            case kAvatar:
            case kRectAvatar:
                return StorageManager.getInstance().getPicDir() + "avatar/" + url;
            default:
                return null;
        }
    }

    /**
     * Local paths are used unchanged. A remote URL maps to the first 10 characters of
     * CharUtils.hash(url), placed under the picture directory in url/ for ordinary and
     * rounded-rectangle types or in avatar/ for both avatar types.
     */
    private static String resolveUrl(ImageType type, String url) {
        if (isLocalPath(url)) {

            return url;
        } else {
            return buildUrl(type, CharUtils.hash(url).substring(0, 10));
        }
    }

    /**
     * Returns the file only if it exists, setting its modification time to now on each lookup.
     */
    private File getCacheFile() {
        String path = getLocalPath();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.setLastModified(System.currentTimeMillis());
                return file;
            }
        }

        return null;
    }

    private int getPlaceholderRes() {
        switch (type) {
            case kAvatar:
                return R.drawable.default_avatar;
            default:
                return R.drawable.pic_default;
        }
    }

    private static boolean isLocalPath(String url) {
        return url.indexOf("http") != 0;
    }

    private int getTargetSize() {
        switch (type) {
            case kAvatar:
                return 200;
            default:
                return DisplayUtils.getScreenWidth(context);
        }
    }

    private void notifyListeners(boolean isSuccess, int errCode, String errMsg) {
        // Iterates over a copy so a listener may add or remove listeners inside its callback
        // without a ConcurrentModificationException.
        ArrayList<LoadListener> listenersTmp = new ArrayList<>(listeners);
        for (LoadListener listener : listenersTmp) {
            listener.onLoadFinish(this, isSuccess, errCode, errMsg);
        }
    }

    @Override
    public Bitmap getPlaceholder() {
        return CacheManager.getInstance().getResourceBitmap(context, getPlaceholderRes());
    }

    @Override
    public boolean hasRemoteSource() {
        return (imageId > 0 || (!TextUtils.isEmpty(url) && !isLocalPath(url)));
    }

    @Override
    public Bitmap getBlurPlaceholder() {
        return CacheManager.getInstance().getResourceBitmap(context, getBlurPlaceholderRes());
    }

    @Override
    public void removeListener(LoadListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            clearFinishedTask();
        }
    }

    @Override
    public boolean isCached() {
        String localPath = getLocalPath();
        return !TextUtils.isEmpty(localPath) && new File(localPath).exists();
    }

    @Override
    public String getLocalPath() {
        // With a URL the path comes from resolveUrl; without one it is built from imageId, so
        // imageId 42 of type kOrdinaryUri gives <picDir>url/42.
        if (null != url) {
            return resolveUrl(type, url);
        } else {
            return buildUrl(type, Long.toString(imageId));
        }
    }

    @Override
    public Bitmap loadBitmap() {
        Bitmap bitmap = CacheManager.getInstance().getCachedBitmap(cacheKey);
        if (null != bitmap) {
            return bitmap;
        }
        File file = getCacheFile();
        if (null != file) {
            bitmap = BitmapUtils.decodeFile(file.getPath(), getTargetSize());
            // A file that fails to decode and is under 10 KB (10240 bytes) is treated as a broken
            // download and deleted, so isCached turns false for it.
            if (null == bitmap && file.length() < 10 * 1024) {
                Logger2.log("loadImage fail may " +
                        "be download error file, path: " + file.getPath());
                file.delete();
            }

            // Avatars are cropped round and rounded rectangles get 4 dp corners before caching;
            // other types keep the decoded bitmap.
            if (ImageType.kAvatar == type) {
                bitmap = BitmapUtils.toRoundBitmap(bitmap, true);
            } else if (ImageType.kRoundRectangle == type) {
                bitmap = BitmapUtils.toRoundCorner(bitmap, DisplayUtils.dpToPx(4.0F, context));
            }

            if (null != bitmap) {
                CacheManager.getInstance().cacheBitmap(cacheKey, bitmap);
            }
        }

        return bitmap;
    }

    @Override
    public String getUrl() {
        if (null != url) {
            return url;
        } else {
            return null;
        }

    }

    @Override
    public void addListener(LoadListener listener) {
        listeners.add(listener);
    }

    @Override
    public void download(Context context, boolean isOrigImage) {
        // One task per picture: a call while a task exists does nothing, and the listeners hear
        // about that existing task when it ends.
        if (null != downloadTask) {
            return;
        }

        if (!hasRemoteSource()) {
            // Failure with code 1 is posted through a Handler on the calling thread's Looper
            // rather than sent inline, so listeners hear of it after download returns. The calling
            // thread therefore needs a Looper.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    notifyListeners(false, 1, "不能下载本地图片");
                }
            });
            return;
        }

        String destPath = getLocalPath();
        String url = getUrl();
        HttpClient httpClient = HttpClient.getInstance(context.getApplicationContext());
        downloadTask = new DownloadTask(url, httpClient, destPath,
                new HttpTask.TaskFinishListener() {
                    @Override
                    public void onTaskFinish(HttpTask task) {
                        // The field is cleared before notifying, so a listener may call download
                        // again from its callback and get a fresh task.
                        downloadTask.setProgressListener(null);
                        downloadTask = null;
                        notifyListeners(task.response.success,
                                task.response.errorCode, task.response.getErrorMessage());

                    }
                });

        CacheManager.getInstance().addDownloadTask(downloadTask, isOrigImage);
    }
}
