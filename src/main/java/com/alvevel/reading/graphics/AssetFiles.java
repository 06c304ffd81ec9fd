package com.alvevel.reading.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Files the game writes and reads back (rendered texture atlases, their UV tables, copied guide
 * videos), kept under rootDir in the app's external files folder. The quiz activities set rootDir
 * before the first use.
 */
public class AssetFiles {
    /** The folder, relative to the external files folder, that names are resolved in. */
    public static String rootDir = "";

    /** Texture sizes are given in asset units; this many pixels make one unit. */
    public static float scale = 1f;

    private AssetFiles() {
    }

    private static File baseDir() {
        File dir = AppEnvironment.getAppContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = AppEnvironment.getAppContext().getFilesDir();
        }
        return dir;
    }

    /** The file of this name under folder (relative to the external files folder); the folder is made. */
    public static File getFile(String name, String folder) {
        File dir = new File(baseDir(), folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    public static File getFile(String name) {
        return getFile(name, rootDir);
    }

    public static File getFilePath(String name) {
        return getFile(name);
    }

    public static boolean exists(String name) {
        return getFile(name).exists();
    }

    public static int toPixels(int size) {
        return Math.round(size * scale);
    }

    /**
     * Writes text as UTF-8 to the file of this name, replacing it.
     */
    public static boolean writeText(String name, String text) {
        return write(getFile(name), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Saves the bitmap as a PNG file of this name and gives its path; null when there is no
     * bitmap or it can't be written.
     */
    public static String resolveText(String name, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = getFile(name);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(out);
        }
    }

    /**
     * A tile's state colour, given as ARGB, as the {red, green, blue, alpha} floats (0 to 1) the
     * shaders take.
     */
    public static float[] getUvByState(int color) {
        return new float[]{
                Color.red(color) / 255f,
                Color.green(color) / 255f,
                Color.blue(color) / 255f,
                Color.alpha(color) / 255f
        };
    }

    private static boolean write(File file, byte[] data) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
