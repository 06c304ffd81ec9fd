package app.base.util;

/**
 * Memory figures of the app's own process.
 */
public class MemoryUtils {
    private MemoryUtils() {
    }

    /**
     * Heap the app's VM uses now, in bytes (allocated minus free).
     */
    public static long getAppUsedRam() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }
}
