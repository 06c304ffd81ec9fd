package app.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.collection.LruCache;

import com.obvalia.network.DownloadTask;
import com.obvalia.network.TaskScheduler;
import com.obvalia.utils.StorageManager;

import java.io.File;

/**
 * The shared picture cache: hands out one RemotePicture per image type and URL, keeps decoded
 * bitmaps in memory (BitmapCache), and runs picture downloads a few at a time.
 */
public class CacheManager {
    private static final int MAX_CONCURRENT_DOWNLOADS = 3;
    private static final int MAX_PICTURES = 256;

    private static CacheManager instance;

    private final TaskScheduler downloadScheduler = new TaskScheduler(MAX_CONCURRENT_DOWNLOADS);
    private final LruCache<String, RemotePicture> pictures = new LruCache<>(MAX_PICTURES);

    private CacheManager() {
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * The app's data folder (ends with "/"), where files such as voice recordings are kept.
     */
    public String getDataPath() {
        return StorageManager.getInstance().getDataPath();
    }

    /**
     * Makes the cache ready before pictures are shown: creates the instance and the folders the
     * downloaded pictures are written to.
     */
    public static void prepare() {
        getInstance();
        String pictureDir = StorageManager.getInstance().getPicDir();
        new File(pictureDir + "url/").mkdirs();
        new File(pictureDir + "avatar/").mkdirs();
    }

    /**
     * The picture of this type at this URL (or local path). The same type and URL give the same
     * object while it stays in the cache, so its listeners and download are shared. A null URL is
     * taken as empty: such a picture has no source and shows its placeholder.
     */
    public PictureSource getPicture(Context context, RemotePicture.ImageType type, String url) {
        if (url == null) {
            url = "";
        }
        String key = type.name() + ":" + url;
        synchronized (pictures) {
            RemotePicture picture = pictures.get(key);
            if (picture == null) {
                picture = new RemotePicture(context, type, url, key);
                pictures.put(key, picture);
            }
            return picture;
        }
    }

    public PictureSource getPictureSource(Context context, RemotePicture.ImageType type, String url) {
        return getPicture(context, type, url);
    }

    public Bitmap getCachedBitmap(String key) {
        if (key == null) {
            return null;
        }
        return BitmapCache.getInstance().get(key);
    }

    public void cacheBitmap(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        BitmapCache.getInstance().put(key, bitmap);
    }

    /** A drawable resource decoded once and then served from the memory cache. */
    public Bitmap getResourceBitmap(Context context, int resId) {
        String key = "res:" + resId;
        Bitmap bitmap = getCachedBitmap(key);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            cacheBitmap(key, bitmap);
        }
        return bitmap;
    }

    /**
     * Queues a picture download. At most three run at once; original images wait ahead of
     * thumbnails and avatars.
     */
    public void addDownloadTask(DownloadTask task, boolean isOrigImage) {
        downloadScheduler.submit(task, isOrigImage);
    }
}
