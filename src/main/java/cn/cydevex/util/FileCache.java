package cn.cydevex.util;

import java.io.File;

/**
 * Another name of {@link DataCache}: files kept on disk by their address.
 */
public class FileCache extends DataCache {

    protected FileCache(File dir) {
        super(dir);
    }
}
