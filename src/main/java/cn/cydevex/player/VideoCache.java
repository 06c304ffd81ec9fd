/*
 * Everything runs through one instance made by init: getProxyUrl returns a finished file, or
 * starts the loopback server on demand and packs the original URL into the proxy path. Each
 * connection is handled on a pool thread by serve, which recovers the URL and answers from the
 * finished file or by streaming from the network. A network stream is copied to a temporary file
 * that becomes the cached file only when complete, after which trim enforces the size limit. The
 * downloading set and the instance lock are shared between connection threads.
 */
package cn.cydevex.player;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 音视频缓存
 *
 * Media files are cached on disk as they are played. getProxyUrl gives the URL to hand to a
 * player: the cached file (file://...) once the whole file is on disk, otherwise the address of a
 * small HTTP proxy on this device's loopback interface that fetches the file, passes it to the
 * player and keeps a copy. Range requests (seeking) are passed through to the server uncached, or
 * served from the cached file. The cache keeps at most {@link #MAX_CACHE_BYTES}, dropping the
 * least recently used files first.
 */
public final class VideoCache {

    private static final String TAG = "VideoCache";
    /**
     * 512 MiB, that is 536,870,912 bytes, counted over finished files only.
     */
    private static final long MAX_CACHE_BYTES = 512L * 1024 * 1024;
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;
    /**
     * Marks a copy still being written; lookups use the final name only, so a partial file is
     * never served as cached.
     */
    private static final String TEMP_SUFFIX = ".download";

    private static volatile VideoCache instance;

    private final File cacheDir;
    /**
     * URLs whose copy is being written right now; add returning false makes a second, concurrent
     * request stream without copying.
     */
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());
    private ServerSocket serverSocket;
    private ExecutorService executor;

    private VideoCache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /** Sets up the cache in the app's cache folder; calling it again does nothing. */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (VideoCache.class) {
                if (instance == null) {
                    File dir = new File(context.getApplicationContext().getCacheDir(), "video-cache");
                    if (!dir.exists() && !dir.mkdirs()) {
                        Log.w(TAG, "cannot create " + dir);
                    }
                    instance = new VideoCache(dir);
                }
            }
        }
    }

    /**
     * @return the URL to play: the cached file, the proxy address, or url itself when the cache
     * is not set up, url is not http(s) or the proxy cannot start
     */
    public static String getProxyUrl(String url) {
        VideoCache cache = instance;
        // Non-http URLs, such as local files, go to the player unchanged.
        if (cache == null || TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        File file = cache.cacheFile(url);
        if (file.exists()) {
            // Touching the file on each hit makes trim's oldest-modified order an order of last
            // use.
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        int port = cache.ensureServer();
        if (port <= 0) {
            return url;
        }
        try {
            String host = InetAddress.getLoopbackAddress().getHostAddress();
            return "http://" + host + ":" + port + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    /** Whether the whole file of url is on disk. */
    public static boolean isCached(String url) {
        VideoCache cache = instance;
        return cache != null && !TextUtils.isEmpty(url) && cache.cacheFile(url).exists();
    }

    /**
     * The name is the URL's MD5 in hex plus the last path segment's extension when the dot and
     * what follows take at most six characters: for /a/clip.mp4 the dot is at 4 of length 8, 8 - 4
     * = 4, so .mp4 is added.
     */
    private File cacheFile(String url) {
        String name = md5(url);
        String path = Uri.parse(url).getLastPathSegment();
        if (path != null) {
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && path.length() - dot <= 6) {
                name += path.substring(dot);
            }
        }
        return new File(cacheDir, name);
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking gives 0 to 255, so each of the 16 bytes prints as exactly two digits, 32
                // in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(text.hashCode());
        }
    }

    /**
     * Synchronized so concurrent callers start at most one server; returns the listening port, or
     * -1 when binding fails.
     */
    private synchronized int ensureServer() {
        if (serverSocket != null && !serverSocket.isClosed()) {
            return serverSocket.getLocalPort();
        }
        try {
            // Port 0 lets the system pick a free port; binding to the loopback address means only
            // connections from this device reach it; up to 8 connections may wait.
            serverSocket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            Log.w(TAG, "proxy not started", e);
            serverSocket = null;
            return -1;
        }
        // A cached pool: one thread runs the accept loop and each connection gets its own thread,
        // created as needed.
        executor = Executors.newCachedThreadPool();
        final ServerSocket server = serverSocket;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        });
                    } catch (IOException e) {
                        // An accept that fails because the socket was closed is the normal end of
                        // the loop and is not logged.
                        if (!server.isClosed()) {
                            Log.w(TAG, "accept failed", e);
                        }
                    }
                }
            }
        });
        return server.getLocalPort();
    }

    private void serve(Socket socket) {
        try {
            // ISO-8859-1 maps each byte to one char, so any header bytes read without decoding
            // errors.
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            String range = null;
            String line;
            // Headers end at the first empty line; only Range is kept, its name matched regardless
            // of case.
            while ((line = reader.readLine()) != null && line.length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Range")) {
                    range = line.substring(colon + 1).trim();
                }
            }
            // A request line such as GET /https%3A%2F%2Fh%2Fv.mp4 HTTP/1.1 splits into method,
            // path and version; the path needs the slash and at least one more character.
            String[] parts = requestLine.split(" ");
            if (parts.length < 2 || parts[1].length() < 2) {
                writeStatus(socket.getOutputStream(), "400 Bad Request");
                return;
            }
            // Drops the leading slash and undoes the encoding done by getProxyUrl.
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            File file = cacheFile(url);
            // Another request may have finished the file since the proxy URL was handed out, so it
            // is checked again here.
            if (file.exists()) {
                serveFile(file, range, socket.getOutputStream());
            } else {
                serveRemote(url, range, file, socket.getOutputStream());
            }
        } catch (IOException e) {
            // The player closed the connection, or the server failed: nothing more to send.
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void writeStatus(OutputStream out, String status) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }

    /** @return {start, end} (end inclusive, -1 when open), or null when there is no usable range */
    private static long[] parseRange(String range) {
        if (range == null || !range.startsWith("bytes=")) {
            return null;
        }
        String spec = range.substring("bytes=".length());
        int dash = spec.indexOf('-');
        // Examples: bytes=100- gives {100, -1} and bytes=100-199 gives {100, 199}; a suffix range
        // such as bytes=-500 (dash at index 0) or a list such as bytes=0-1,5-9 gives null.
        if (dash <= 0 || spec.indexOf(',') >= 0) {
            return null;
        }
        try {
            long start = Long.parseLong(spec.substring(0, dash).trim());
            String endText = spec.substring(dash + 1).trim();
            long end = endText.isEmpty() ? -1 : Long.parseLong(endText);
            return new long[]{start, end};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void serveFile(File file, String range, OutputStream out) throws IOException {
        long length = file.length();
        long[] r = parseRange(range);
        long start = 0;
        long end = length - 1;
        String status = "200 OK";
        StringBuilder headers = new StringBuilder();
        if (r != null) {
            // A start at or past the end cannot be served: 416 with the file's length.
            if (r[0] >= length) {
                out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + length
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                return;
            }
            start = r[0];
            // An end past the file is cut to its last byte: length 1000 and bytes=900-2000 give
            // 900-999/1000, count 100.
            if (r[1] >= 0 && r[1] < length) {
                end = r[1];
            }
            status = "206 Partial Content";
            headers.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
        }
        long count = end - start + 1;
        headers.append("Content-Length: ").append(count).append("\r\n");
        out.write(("HTTP/1.1 " + status + "\r\nAccept-Ranges: bytes\r\n" + headers + "Connection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(start);
            byte[] buffer = new byte[16 * 1024];
            long left = count;
            while (left > 0) {
                // Reads at most what is left; a file shorter than expected ends the loop early at
                // end of input.
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
            }
        }
        out.flush();
    }

    private void serveRemote(String url, String range, File target, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setInstanceFollowRedirects(true);
        // The player's range goes upstream unchanged, so the forwarded status and Content-Range
        // describe the part actually sent.
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        File temp = null;
        OutputStream copy = null;
        try {
            int code = connection.getResponseCode();
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(' ')
                    .append(connection.getResponseMessage() == null ? "" : connection.getResponseMessage()).append("\r\n");
            // Only these four headers are passed on; with no Content-Length the player finds the
            // end of the body when the socket closes.
            for (String name : Arrays.asList("Content-Type", "Content-Length", "Content-Range", "Accept-Ranges")) {
                String value = connection.getHeaderField(name);
                if (value != null) {
                    head.append(name).append(": ").append(value).append("\r\n");
                }
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));

            // Status 400 and above reads the error body; with no body at all only the head is
            // sent.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                out.flush();
                return;
            }
            // Only a whole file fetched from its start is kept, and only by one request at a time.
            boolean keep = code == HttpURLConnection.HTTP_OK && range == null && downloading.add(url);
            long expected = connection.getContentLengthLong();
            long written = 0;
            try {
                if (keep) {
                    // Written beside the final file under the temporary suffix, so lookups and
                    // trim treat it as unfinished.
                    temp = new File(target.getPath() + TEMP_SUFFIX);
                    copy = new FileOutputStream(temp);
                }
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // The player gets each chunk first; if writing to the player fails, the copy
                    // stops too and is deleted in the outer finally.
                    out.write(buffer, 0, n);
                    if (copy != null) {
                        copy.write(buffer, 0, n);
                        written += n;
                    }
                }
                out.flush();
                if (copy != null) {
                    copy.close();
                    copy = null;
                    // Kept only when the byte count matches the announced length, or none was
                    // announced: expecting 1,000,000 bytes and getting 600,000 leaves the
                    // temporary file to be deleted.
                    if ((expected < 0 || written == expected) && temp.renameTo(target)) {
                        temp = null;
                        trim();
                    }
                }
            } finally {
                in.close();
                if (keep) {
                    // Freed whether or not the copy succeeded, so a later request can try again.
                    downloading.remove(url);
                }
            }
        } finally {
            if (copy != null) {
                try {
                    copy.close();
                } catch (IOException ignored) {
                }
            }
            if (temp != null && temp.exists() && !temp.delete()) {
                Log.w(TAG, "cannot delete " + temp);
            }
            connection.disconnect();
        }
    }

    /** Drops the least recently used files until the cache holds at most MAX_CACHE_BYTES. */
    private synchronized void trim() {
        // Shares the instance lock with ensureServer, so two finishing downloads trim one after
        // the other.
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            if (!f.getName().endsWith(TEMP_SUFFIX)) {
                total += f.length();
            }
        }
        if (total <= MAX_CACHE_BYTES) {
            return;
        }
        // Oldest modification first: at 600 MiB, deleting a 100 MiB oldest file reaches 500 MiB
        // and the loop stops.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : files) {
            if (total <= MAX_CACHE_BYTES) {
                break;
            }
            if (f.getName().endsWith(TEMP_SUFFIX)) {
                continue;
            }
            long size = f.length();
            // A file that cannot be deleted still counts toward the total.
            if (f.delete()) {
                total -= size;
            }
        }
    }
}
