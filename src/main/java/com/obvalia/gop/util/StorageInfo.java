/*
 * Returns the free bytes on the data partition as block size times available blocks, multiplied as
 * longs.
 */
package com.obvalia.gop.util;

import android.os.Environment;
import android.os.StatFs;

public class StorageInfo {

    public static long availableStorageBytes() {
        StatFs dataStatFs = new StatFs(Environment.getDataDirectory().getPath());
        return dataStatFs.getBlockSizeLong() * dataStatFs.getAvailableBlocksLong();
    }
}
