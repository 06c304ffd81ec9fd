package com.obvalia.gop.util;

import com.obvalia.utils.FileUtil;

import java.io.File;
import java.io.InputStream;

/**
 * File and stream helpers of the scoring models (see FileUtil). Text is UTF-8.
 */
public class IoUtils {
    private IoUtils() {
    }

    /**
     * Writes the stream to the file at the path and closes the stream.
     */
    public static boolean copyStreamToFile(InputStream in, String path) {
        return FileUtil.copyStreamToFile(in, new File(path));
    }

    /**
     * The file's text, empty when it cannot be read (its callers take that as "no records").
     */
    public static String readFileToString(String path) {
        String text = FileUtil.readFile(new File(path), "UTF-8");
        return text == null ? "" : text;
    }

    public static boolean writeStringToFile(String path, String text) {
        return FileUtil.writeFile(text, new File(path), "UTF-8");
    }
}
