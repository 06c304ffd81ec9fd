/*
 * Keeps fetched files in a data-cache folder under the app's cache directory, each named by the
 * MD5 hex of its key or address. download queues work on one background thread. fetch streams the
 * response into a side file with a .download suffix and renames it to the final name only after a
 * 200 status and a full length. The downloading set stops one address from being queued twice
 * while it is pending.
 */
package cn.cydevex.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core2.AppContextHolder;

/**
 * 文件缓存
 *
 * Files (audio and the like) kept on disk by their address or cache key, in the app's cache
 * folder. download fetches a file in the background; until it is complete on disk,
 * getCachedFile answers null, so callers play the address directly meanwhile.
 */
public class DataCache {

    private static final String TAG = "DataCache";
    private static final String TEMP_SUFFIX = ".download";
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    /**
     * Volatile so the double-checked lazy set in instance publishes a fully built cache to other
     * threads.
     */
    private static volatile DataCache sInstance;

    private final File dir;
    /**
     * Addresses that are queued or being fetched. It is synchronized because download adds from
     * callers' threads while the worker removes.
     */
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());
    /**
     * A single worker, so downloads run one at a time in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    protected DataCache(File dir) {
        this.dir = dir;
    }

    public static DataCache instance() {
        if (sInstance == null) {
            synchronized (DataCache.class) {
                if (sInstance == null) {
                    sInstance = new DataCache(new File(AppContextHolder.getApplication().getCacheDir(), "data-cache"));
                }
            }
        }
        return sInstance;
    }

    public static DataCache getInstance() {
        return instance();
    }

    private File fileFor(String key) {
        return new File(dir, md5(key));
    }

    private static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Two lowercase hex digits per byte, so the 16-byte MD5 gives a 32-character file
                // name.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Fallback when MD5 is unavailable: the key's hashCode in hex, where two keys can
            // share one name.
            return Integer.toHexString(text.hashCode());
        }
    }

    /** @return the whole file kept for key, or null when there is none (yet) */
    public File getCachedFile(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        File file = fileFor(key);
        return file.exists() ? file : null;
    }

    public boolean contains(String key) {
        return getCachedFile(key) != null;
    }

    public void remove(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        File file = fileFor(key);
        if (file.exists() && !file.delete()) {
            Log.w(TAG, "cannot delete " + file);
        }
    }

    /** Fetches url into the cache in the background, unless it is there or already on its way. */
    public void download(final String url) {
        // contains skips files already whole on disk. add returns false for an address still
        // pending, so a repeat request made during a download is dropped.
        if (TextUtils.isEmpty(url) || contains(url) || !downloading.add(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url);
                } catch (IOException e) {
                    Log.w(TAG, "download failed: " + url, e);
                } finally {
                    // Removed even after a failure, so a later download call for the same address
                    // can retry.
                    downloading.remove(url);
                }
            }
        });
    }

    private void fetch(String url) throws IOException {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = fileFor(url);
        // The side file sits next to the target, so getCachedFile, which checks only the target
        // name, ignores it.
        File temp = new File(target.getPath() + TEMP_SUFFIX);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            // This is -1 when the server sends no length, and then any byte count is accepted.
            long expected = connection.getContentLengthLong();
            long written = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                }
            }
            // E.g. expected 1000 but the stream ends at 600: this throws, finally deletes the temp
            // file, and the target stays absent.
            if (expected >= 0 && written != expected) {
                throw new IOException("incomplete: " + written + " of " + expected);
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp);
            }
        } finally {
            connection.disconnect();
            // After a successful rename the temp file is gone, so this only removes what a failed
            // or short download left behind.
            if (temp.exists() && !temp.delete()) {
                Log.w(TAG, "cannot delete " + temp);
            }
        }
    }
}
