package com.obvalia.gop.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import androidx.core.content.ContextCompat;

import com.obvalia.utils.FileUtil;

import java.io.File;

/**
 * File, media and permission helpers of the scoring models.
 */
public class FileMediaUtils {
    private FileMediaUtils() {
    }

    /**
     * Lower-case hex MD5 of the file's content, "" when it cannot be read.
     */
    public static String computeMd5(File file) {
        return FileUtil.fileMd5(file);
    }

    public static boolean deleteRecursively(File file) {
        return FileUtil.delete(file);
    }

    /**
     * Length of the media file in milliseconds, 0 when it cannot be read.
     */
    public static int getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
