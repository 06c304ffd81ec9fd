package cn.cydevex.safe;

import java.io.File;

/**
 * Deletes the app data paths handed to DeleteDataService: a file, or a folder with all it holds.
 */
public class DataCleaner {
    private DataCleaner() {
    }

    /**
     * Returns whether nothing is left at the path (a missing path counts as deleted).
     */
    public static boolean delete(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }
}
