/*
 * Fills a size-capped DiskLruCache by downloading a URL or copying a local file, keyed by the MD5
 * hex of the URL, and hands entries back as temporary file copies. init must run first; it opens
 * the cache and sets initialized, which the caching calls and getVoiceFile check. Each write is
 * deduplicated through pendingKeys, runs on a three-thread pool, and ends by posting the URL to a
 * main-looper handler that calls and drops the listeners in the static listenersByKey map and
 * clears the pending mark.
 */
package app.util;

import com.bumptech.glide.disklrucache.DiskLruCache;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obvalia.network.HttpClient;
import com.obvalia.utils.AppVersionUtil;
import com.obvalia.utils.FileUtil;
import com.obvalia.utils.Logger2;
import com.obvalia.utils.StorageManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 对外提供资源缓存操作接口（同时支持本地文件复制到缓存或从网络加载到缓存）
 */

public class DiskCacheManager {
    private Context context;
    private DiskLruCache diskLruCache = null;

    private static volatile DiskCacheManager instance = null;

    /**
     * Keyed by the raw URL, not its hash; each list holds a listener at most once and is called
     * and removed in one pass by notifyAndRemove.
     */
    private static Map<String, ArrayList<Listener>> listenersByKey = new HashMap<>();
    /**
     * URLs whose write is queued or running; a repeat request only registers its listener and
     * returns, relying on the first write's completion message.
     */
    private ArrayList<String> pendingKeys = new ArrayList<>();

    private CallbackHandler handler = new CallbackHandler(this);

    public interface Listener {
        void onCached(String key);
    }

    /**
     * Runs on the main looper and holds the manager weakly; if the manager is gone, the message is
     * dropped and its listeners are not called.
     */
    private static class CallbackHandler extends Handler {

        private WeakReference<DiskCacheManager> ref;

        public CallbackHandler(DiskCacheManager out) {
            super(Looper.getMainLooper());
            this.ref = new WeakReference<>(out);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ref.get() == null) {
                return;
            }
            // Workers post this message from a finally block after success, failure or a skipped
            // write alike, so onCached means the attempt ended; isCached shows whether an entry
            // exists.
            if (msg.what == 0) {
                String url = String.valueOf(msg.obj);
                DiskCacheManager.notifyAndRemove(url);
                ref.get().pendingKeys.remove(url);
            }
        }
    }

    private HttpClient networkClient;
    private ExecutorService executor = Executors.newFixedThreadPool(3);

    private DiskCacheManager() {

    }

    // 保证只已配置一个实例
    public static DiskCacheManager getInstance() {
        if (instance == null) {
            synchronized (DiskCacheManager.class) {
                if (instance == null) {
                    instance = new DiskCacheManager();
                }
            }
        }

        return instance;
    }

    /**
     * Must run before the caching calls; if opening the cache throws an IOException, initialized
     * stays false and those calls return early.
     */
    public void init(Context context, HttpClient networkClient) {
        this.context = context.getApplicationContext();
        this.networkClient = networkClient;

        //清空語音緩存文件
        FileUtil.deleteFile(getCacheFile("voiceTmp"));

        try {
            File cacheDir = getCacheFile("diskCache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            // The version code goes into the cache journal; one value per entry means file index 0
            // is the only file each entry has, and the cap is 10 × 1024 × 1024 = 10,485,760 bytes.
            int version = AppVersionUtil.getVersionCode(context);
            int appCount = 1;
            int maxSize = 10 * 1024 * 1024;

            diskLruCache = DiskLruCache.open(cacheDir, version, appCount,
                    (long) maxSize);
            initialized = true;
            return;
        } catch (IOException e) {
            Logger2.logError("error init disklrucache: " + e.getMessage());
        }
        initialized = false;
    }


    /**
     * Checks diskLruCache rather than initialized; a null key, a missing entry or an IOException
     * all give false.
     */
    public boolean isCached(String key) {
        boolean ret = false;
        if (diskLruCache == null || key == null) {
            return ret;
        }

        try {
            key = hashKey(key);
            if (diskLruCache.get(key) != null) {
                return true;
            }
        } catch (IOException e) {
        }
        return ret;
    }

    /**
     * Copies the cached entry to a new file under voiceTmp and returns the copy; it returns null
     * when not initialized, for an empty key or one starting with "file", when there is no entry,
     * or on a failed copy or any exception.
     */
    public File getVoiceFile(String key) {
        if (!initialized) {
            Logger2.log("error write cache as cache initialization failed or uninitialized");
            return null;
        }
        if (TextUtils.isEmpty(key) || key.startsWith("file")) {
            return null;
        }

        File outFile = null;
        try {
            key = hashKey(key);
            DiskLruCache.Value snapshot = diskLruCache.get(key);
            if (snapshot != null) {
                InputStream is = new java.io.FileInputStream(snapshot.getFile(0));
                File pathDir = getCacheFile("voiceTmp");
                if (!pathDir.exists()) {
                    pathDir.mkdirs();
                }
                // The current time in milliseconds is the name prefix, and createTempFile adds a
                // unique part, so repeated calls do not collide.
                outFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), null, pathDir);
                if (!outFile.exists()) {
                    outFile.createNewFile();
                }

                if (!FileUtil.copyStreamToFile(is, outFile)) {
                    outFile = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            outFile = null;
        }
        return outFile;
    }

    public void preload(String url) {
        cacheWithListener(url, null);
    }

    public void cacheWithListener(final String url, Listener listener) {
        if (!initialized) {
            Logger2.log("error write cache as cache initialization failed or uninitialized");
            return;
        }
        if (TextUtils.isEmpty(url) || url.startsWith("file")) {
            return;
        }

        // Registers the listener before the pending check, so a second caller for a URL already
        // being written still hears when that write ends.
        if (listener != null) {
            if (!listenersByKey.containsKey(url)) {
                listenersByKey.put(url, new ArrayList<>());
            }
            ArrayList<Listener> array = listenersByKey.get(url);
            if (array != null && !array.contains(listener)) {
                array.add(listener);
            }
        }

        if (pendingKeys.contains(url)) {
            return;
        }

        final String hashKey = hashKey(url);
        try {
            // An existing entry calls the listeners right away on the caller's thread, before this
            // method returns.
            if (diskLruCache.get(hashKey) != null) {
                notifyAndRemove(url);
                return;
            }
        } catch (IOException e) {
            Logger2.logError("read DiskLruCache IOException: " + e.getMessage());
            notifyAndRemove(url);
            return;
        }
        pendingKeys.add(url);
        //在worker线程写入Disklrucache
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // edit returns null while another editor is open for the key; then nothing is
                    // written, but flush and the completion message still run.
                    DiskLruCache.Editor editor = diskLruCache.edit(hashKey);
                    if (null != editor) {
                        OutputStream outputStream = new java.io.FileOutputStream(editor.getFile(0));
                        // A failed download aborts, so the partial file never becomes an entry.
                        if (downloadToStream(url, outputStream)) {
                            editor.commit();
                        } else {
                            editor.abort();
                        }
                    }
                    diskLruCache.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    //回調到主線程
                    Message.obtain(handler, 0, url).sendToTarget();
                }
            }
        });
    }

    //分離URL與URI cache過程
    public void cacheFileWithListener(final String path, final String url, Listener listener) {
        if (!initialized) {
            Logger2.log("error write cache as cache initialization failed or uninitialized");
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (listener != null) {
            if (!listenersByKey.containsKey(url)) {
                listenersByKey.put(url, new ArrayList<>());
            }
            ArrayList<Listener> array = listenersByKey.get(url);
            if (array != null && !array.contains(listener)) {
                array.add(listener);
            }
        }

        if (pendingKeys.contains(url)) {
            return;
        }

        final String hashKey = hashKey(url);
        try {
            if (diskLruCache.get(hashKey) != null) {
                notifyAndRemove(url);
                return;
            }
        } catch (IOException e) {
            Logger2.logError("read DiskLruCache IOException: " + e.getMessage());
            notifyAndRemove(url);
            return;
        }
        pendingKeys.add(url);
        //在worker線程將本地文件寫入Disklrucache
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    DiskLruCache.Editor editor = diskLruCache.edit(hashKey);
                    if (null != editor) {
                        OutputStream outputStream = new java.io.FileOutputStream(editor.getFile(0));
                        if (FileUtil.copyFileToStream(new File(path), outputStream)) {
                            editor.commit();
                        } else {
                            editor.abort();
                        }
                    }
                    diskLruCache.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    Message.obtain(handler, 0, url).sendToTarget();
                }
            }
        });
    }

    public void removeCache(String url) {
        if (diskLruCache == null) {
            return;
        }
        try {
            String hashKey = hashKey(url);
            if (diskLruCache.get(hashKey) != null) {
                diskLruCache.remove(hashKey);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the whole response was copied; a null stream from the client closes
     * out and returns false, as does an IOException.
     */
    private boolean downloadToStream(String url, OutputStream out) {
        if (out == null) {
            return false;
        }
        InputStream inputStream = null;
        BufferedOutputStream bufferOut = null;
        BufferedInputStream bufferIn = null;

        try {
            //網絡請求獲取inputStream
            inputStream = networkClient.openStream(url);
            if (inputStream == null) {
                out.close();
                return false;
            }

            //讀取inputStream通過outputStream寫入Disklrucache
            bufferIn = new BufferedInputStream(inputStream, 8 * 1024);
            bufferOut = new BufferedOutputStream(out, 8 * 1024);

            int b;
            // Copies one byte per call, while the two 8 KB buffers keep the real reads and writes
            // in blocks.
            while ((b = bufferIn.read()) != -1) {
                bufferOut.write(b);
            }

            return true;
        } catch (IOException e) {
            Logger2.logError("DiskLruCacheUtils downloadUrlToStream exception:" + e.getMessage());
        } finally {
            // Closing bufferOut flushes its last buffered bytes into the editor's file before the
            // caller commits; returning true from the try still runs this block.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (bufferOut != null) {
                    bufferOut.close();
                }
                if (bufferIn != null) {
                    bufferIn.close();
                }

            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Removing the list after the loop means each listener hears once per completed attempt and
     * must register again for a later one.
     */
    private static void notifyAndRemove(String url) {
        ArrayList<Listener> array = listenersByKey.get(url);
        if (array != null) {
            for (Listener listener : array) {
                listener.onCached(url);
            }
        }
        listenersByKey.remove(url);
    }

    // 用url的MD5作为diskLruCache中的key
    private String hashKey(String url) {
        String key;
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(url.getBytes());
            key = toHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            key = String.valueOf(url.hashCode());
        }
        return key;
    }


    private String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF avoids negative values: byte -1 becomes "ff", and byte 10 becomes
            // "a", padded to "0a".
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * Joins the storage manager's directory and the name by plain string concatenation, so
     * "/cache/" and "diskCache" give "/cache/diskCache"; otherwise the name is a child of the
     * context's cache directory.
     */
    private File getCacheFile(String path) {
        if (StorageManager.getInstance().getCacheDir() != null) {
            return new File(StorageManager.getInstance().getCacheDir() + path);
        } else {
            return new File(context.getCacheDir(), path);
        }
    }

    private volatile boolean initialized = false;
}
