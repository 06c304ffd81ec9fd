package com.alvevel.reading.graphics;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.util.TypedValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The application context the game scenes and layers read assets and resources from. init() must
 * run first (the quiz activities call it in onCreate); until then getAppContext() is null.
 */
public class AppEnvironment {
    private static Context appContext;

    private AppEnvironment() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Resources getResources() {
        return appContext.getResources();
    }

    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    /** Opens an asset; null when it can't be opened. The caller closes the stream. */
    public static InputStream openAsset(String path) {
        try {
            return appContext.getAssets().open(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens an uncompressed asset as a file descriptor (for SoundPool and MediaExtractor). The
     * caller closes it.
     */
    public static AssetFileDescriptor openAssetFd(String path) throws IOException {
        return appContext.getAssets().openFd(path);
    }

    /** The whole asset as UTF-8 text (a shader source, for one); null when it can't be read. */
    public static String readAssetText(String path) {
        InputStream in = openAsset(path);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
