/*
 * Wraps java.io and org.json for file work that reports failure through its return value instead
 * of exceptions. Every text and JSON path goes through readFile, readAssetFile or writeFile, and
 * these decode and encode with charset(), so a bad charset name never fails a call. Every copy
 * goes through copyStreamToFile, which takes over the input stream and closes it. The MD5 helpers
 * share digest(), which can stop after a byte limit. Each helper opens and closes its own streams,
 * except openStream and copyFileToStream, which leave stream ownership with the caller.
 */
package com.obvalia.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * File helpers: text and JSON files in a given charset, copies between files, streams and assets,
 * deletes, bitmaps, and MD5 of file contents. Read helpers return null and copy helpers false
 * instead of throwing.
 */
public class FileUtil {
    /**
     * The chunk size used for whole-stream reads, copies and digest reads.
     */
    private static final int BUFFER_SIZE = 8192;
    /**
     * Bytes from the start of a file that readFileSample digests.
     */
    private static final int SAMPLE_SIZE = 4096;
    /**
     * Lower-case hex digits, indexed by a 4-bit value.
     */
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private FileUtil() {
    }

    /**
     * An empty or unknown charset name means UTF-8.
     */
    private static Charset charset(String name) {
        if (TextUtils.isEmpty(name)) {
            return StandardCharsets.UTF_8;
        }
        try {
            // Charset.forName throws for names that are illegal and for names that are
            // unsupported; catching Exception covers both, so any bad name falls back to UTF-8.
            return Charset.forName(name);
        } catch (Exception e) {
            return StandardCharsets.UTF_8;
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        // Stops when read returns -1 at end of stream. The whole content is held in memory before
        // it is decoded.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- text ----

    /**
     * The whole file as text; null if it is missing or cannot be read.
     */
    public static String readFile(File file, String charsetName) {
        // A folder, a missing path or null returns null before any stream is opened.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The String constructor replaces bytes that are invalid in the charset instead of
            // throwing.
            return new String(readBytes(in), charset(charsetName));
        } catch (IOException e) {
            Logger2.log("read file failed: " + e.getMessage());
            return null;
        } finally {
            // The stream is closed on every path, including the return from inside the try.
            closeQuietly(in);
        }
    }

    public static String readAssetFile(AssetManager assets, String name, String charsetName) {
        InputStream in = null;
        try {
            in = assets.open(name);
            return new String(readBytes(in), charset(charsetName));
        } catch (IOException e) {
            // A missing asset name makes assets.open throw IOException, which ends here as null.
            Logger2.log("read asset failed: " + name + " " + e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Writes the text, replacing the file; parent folders are created.
     */
    public static boolean writeFile(String text, File file, String charsetName) {
        if (text == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; if the folder cannot be made, FileOutputStream
        // throws below and the method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so old content longer than the new text
            // does not remain.
            out = new FileOutputStream(file);
            out.write(text.getBytes(charset(charsetName)));
            out.flush();
            return true;
        } catch (IOException e) {
            Logger2.log("write file failed: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    // ---- JSON ----

    public static JSONObject readJson(File file, String charsetName) {
        String text = readFile(file, charsetName);
        // An empty file and an unreadable file both give null without a log; only malformed JSON
        // is logged.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            Logger2.log("bad json in " + file + ": " + e.getMessage());
            return null;
        }
    }

    public static JSONObject readJsonObject(File file, String charsetName) {
        return readJson(file, charsetName);
    }

    public static JSONObject readJsonFile(File file, String charsetName) {
        return readJson(file, charsetName);
    }

    /**
     * Shared by the file and asset readers, so both treat empty text and bad JSON the same way.
     */
    private static JSONArray toJsonArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            Logger2.log("bad json array: " + e.getMessage());
            return null;
        }
    }

    public static JSONArray readJsonArray(File file, String charsetName) {
        return toJsonArray(readFile(file, charsetName));
    }

    public static JSONArray readAssetJsonArray(AssetManager assets, String name, String charsetName) {
        return toJsonArray(readAssetFile(assets, name, charsetName));
    }

    public static JSONArray readJsonArrayFromAssets(AssetManager assets, String name, String charsetName) {
        return readAssetJsonArray(assets, name, charsetName);
    }

    public static boolean writeJson(JSONObject json, File file, String charsetName) {
        // A null object returns false without touching the file, so an existing file is kept.
        if (json == null) {
            return false;
        }
        return writeFile(json.toString(), file, charsetName);
    }

    public static boolean writeJsonObject(JSONObject json, File file, String charsetName) {
        return writeJson(json, file, charsetName);
    }

    public static boolean writeJsonFile(JSONObject json, File file, String charsetName) {
        return writeJson(json, file, charsetName);
    }

    public static boolean writeJsonToFile(JSONObject json, File file, String charsetName) {
        return writeJson(json, file, charsetName);
    }

    public static boolean writeJsonArray(JSONArray json, File file, String charsetName) {
        if (json == null) {
            return false;
        }
        return writeFile(json.toString(), file, charsetName);
    }

    // ---- streams and copies ----

    public static InputStream openStream(File file) throws IOException {
        // Throws if the file cannot be opened; the caller must close the returned stream.
        return new BufferedInputStream(new FileInputStream(file));
    }

    /**
     * Copies the stream into the file (replacing it) and closes the stream.
     */
    public static boolean copyStreamToFile(InputStream in, File file) {
        if (in == null || file == null) {
            // The method takes over the stream, so it closes it even when it rejects the call.
            closeQuietly(in);
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Logger2.log("copy to file failed: " + e.getMessage());
            return false;
        } finally {
            // Both streams are closed whether or not the copy worked, the input first.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static boolean copyToFile(InputStream in, File file) {
        return copyStreamToFile(in, file);
    }

    public static boolean writeStreamToFile(InputStream in, File file) {
        return copyStreamToFile(in, file);
    }

    /**
     * Writes the file's bytes to the stream; the stream stays open.
     */
    public static boolean copyFileToStream(File file, OutputStream out) {
        // The output stream is not closed here; the caller keeps using it and must close it.
        if (file == null || !file.isFile() || out == null) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Logger2.log("copy file to stream failed: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean copyFile(File source, File target) {
        if (source == null || !source.isFile()) {
            return false;
        }
        try {
            // copyStreamToFile closes the stream opened here. If the file disappears between the
            // check and the open, FileNotFoundException, a subclass of IOException, gives false.
            return copyStreamToFile(new FileInputStream(source), target);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies everything in the source folder into the target folder, keeping the layout;
     * existing files are replaced.
     */
    public static boolean copyDir(File source, File target) {
        if (source == null || !source.isDirectory() || target == null) {
            return false;
        }
        // An existing target folder is reused, and files in it that the source lacks are kept.
        if (!target.exists() && !target.mkdirs()) {
            return false;
        }
        boolean ok = true;
        File[] children = source.listFiles();
        if (children != null) {
            for (File child : children) {
                File copy = new File(target, child.getName());
                // The &= keeps the loop going after a failure, so one bad child does not stop the
                // rest, and the result is false if any child failed. For example, with three files
                // where the second fails, the result is true, then false, then stays false.
                ok &= child.isDirectory() ? copyDir(child, copy) : copyFile(child, copy);
            }
        }
        return ok;
    }

    public static boolean copyAsset(AssetManager assets, String name, File target) {
        try {
            // The stream from open is passed on, and copyStreamToFile closes it.
            return copyStreamToFile(assets.open(name), target);
        } catch (IOException e) {
            Logger2.log("copy asset failed: " + name + " " + e.getMessage());
            return false;
        }
    }

    /**
     * Saves as PNG when the file name ends in .png, else as JPEG.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Locale.US keeps the lower-casing the same in every locale, so a name like "A.PNG"
        // matches even under the Turkish locale.
        boolean png = file.getName().toLowerCase(Locale.US).endsWith(".png");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 applies to JPEG; PNG is lossless and ignores it. The result of compress
            // is returned, so an encoder failure reports false even though the stream wrote
            // without error.
            boolean ok = bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            Logger2.log("save bitmap failed: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Marks the file as changed now.
     */
    public static void refreshFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            // Files that do not exist are left alone and are not created.
            file.setLastModified(System.currentTimeMillis());
        }
    }

    // ---- deletes ----

    public static boolean deleteFile(File file) {
        // Folders return false; only regular files are deleted.
        return file != null && file.isFile() && file.delete();
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    /**
     * Deletes everything inside the folder, and the folder itself when deleteSelf is true.
     */
    public static boolean deleteDir(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Depth first: a folder's contents are removed before the folder itself,
                    // because File.delete succeeds only on an empty folder.
                    ok &= deleteDir(child, true);
                } else {
                    ok &= child.delete();
                }
            }
        }
        if (deleteSelf) {
            // Runs after the children are gone, so it fails only if one of them could not be
            // removed.
            ok &= dir.delete();
        }
        return ok;
    }

    public static boolean deleteDir(String path, boolean deleteSelf) {
        return !TextUtils.isEmpty(path) && deleteDir(new File(path), deleteSelf);
    }

    /**
     * A file, or a folder with all it holds.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            return deleteDir(file, true);
        }
        return file.delete();
    }

    /**
     * A file, or a folder: with all it holds when recursive, else only if it is empty.
     */
    public static boolean delete(String path, boolean recursive) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Without recursive, a folder goes to File.delete, which succeeds only when the folder is
        // empty.
        if (file.isDirectory() && recursive) {
            return deleteDir(file, true);
        }
        return file.delete();
    }

    // ---- digests ----

    private static String hex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The & 0x0f after the shift drops the sign bits that a negative byte extends, so byte
            // 0xA7 gives "a" then "7".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * Lower-case hex MD5 of at most limit bytes from the start of the file (all when limit < 0);
     * null if it cannot be read.
     */
    private static String digest(File file, long limit) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[BUFFER_SIZE];
            // A negative limit turns into Long.MAX_VALUE, which in practice means read to the end
            // of the file.
            long left = limit < 0 ? Long.MAX_VALUE : limit;
            int n;
            // Each read is capped at the bytes still allowed. With a limit of 4096 and an
            // 8192-byte buffer, at most 4096 bytes are read, left drops to 0 and the loop ends.
            // End of file ends the loop earlier.
            while (left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                md.update(buffer, 0, n);
                left -= n;
            }
            // An empty file still gives the MD5 of no bytes, not null.
            return hex(md.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            Logger2.log("md5 failed: " + e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * MD5 of the file's content, "" if it cannot be read.
     */
    public static String fileMd5(File file) {
        String md5 = digest(file, -1);
        // Callers get "" instead of null, so they can compare or concatenate without a null check.
        return md5 == null ? "" : md5;
    }

    public static String md5(String path) {
        // An empty path gives "" without touching the file system.
        return TextUtils.isEmpty(path) ? "" : fileMd5(new File(path));
    }

    /**
     * MD5 of the whole file at the path.
     */
    public static String readFileContent(String path) {
        return md5(path);
    }

    /**
     * MD5 of the first 4096 bytes of the file at the path.
     */
    public static String readFileSample(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // A file shorter than 4096 bytes is digested whole, so its sample matches its full MD5.
        String md5 = digest(new File(path), SAMPLE_SIZE);
        return md5 == null ? "" : md5;
    }
}
