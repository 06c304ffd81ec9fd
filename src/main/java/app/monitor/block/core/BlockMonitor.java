package app.monitor.block.core;

/**
 * Threshold of main-thread blocking, in milliseconds, above which a stall counts as a block; the
 * log server sends it with its performance settings ("block").
 */
public class BlockMonitor {
    public static final int DEFAULT_BLOCK_THRESHOLD = 2000;

    private static volatile int blockThreshold = DEFAULT_BLOCK_THRESHOLD;

    private BlockMonitor() {
    }

    /**
     * Values of zero or below are ignored.
     */
    public static void setBlockThreshold(int threshold) {
        if (threshold > 0) {
            blockThreshold = threshold;
        }
    }

    public static int getBlockThreshold() {
        return blockThreshold;
    }
}
