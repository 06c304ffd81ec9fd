/*
 * Interface for upload settings: pending file paths, a cache directory, an enabled flag, and
 * tagged info and error logging.
 */
package com.obvalia.network.config;

import java.util.ArrayList;

public interface UploadConfig {

    ArrayList<String> getPendingFiles();

    void setCacheDir(String cacheDir);

    String getCacheDir();

    boolean isEnabled();

    void logInfo(String tag);

    void logError(String tag, Throwable e);
}
