/*
 * Deletes the ops folder under the app's internal files directory, contents first, on the calling
 * thread.
 */
package app.offline;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.obvalia.utils.AppContext;

public class OpsCleaner {
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void clearOpsCache() {
        String opsPath = AppContext.getContext().getFilesDir().getAbsolutePath() + java.io.File.separator + "ops";
        java.io.File dir = new java.io.File(opsPath);
        deleteRecursively(dir);
    }

    /**
     * Depth-first: files are removed, subfolders recurse, then the now-empty folder itself goes. A
     * missing folder returns at once, and the false result of File.delete is not checked, so a
     * failed delete stops nothing.
     */
    private static void deleteRecursively(java.io.File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        java.io.File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (java.io.File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteRecursively(file);
                }
            }
        }
        dir.delete();
    }
}
