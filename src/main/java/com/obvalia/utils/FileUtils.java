package com.obvalia.utils;

import java.io.File;

/**
 * File copies, as FileUtil does them.
 */
public class FileUtils {
    private FileUtils() {
    }

    public static boolean copyFile(File source, File target) {
        return FileUtil.copyFile(source, target);
    }
}
