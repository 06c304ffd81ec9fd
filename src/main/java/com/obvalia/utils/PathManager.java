package com.obvalia.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders the app keeps its files in.
 */
public class PathManager {
    private static final PathManager instance = new PathManager();

    private PathManager() {
    }

    public static PathManager instance() {
        return instance;
    }

    /**
     * The app's external files folder with a trailing slash; null when external storage is not
     * available.
     */
    public String getStorageDir() {
        Context context = AppContext.getContext();
        File dir = context == null ? null : context.getExternalFilesDir(null);
        if (dir == null) {
            return null;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getPath() + "/";
    }
}
