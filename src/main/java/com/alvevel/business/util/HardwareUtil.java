package com.alvevel.business.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Facts about the device's hardware (CPU cores and their frequencies, memory) for device reports.
 */
public class HardwareUtil {

    private static final String CPU_DIR = "/sys/devices/system/cpu/";

    private HardwareUtil() {
    }

    /**
     * Number of CPU cores, counted from the cpuN entries of the system's cpu folder; the number of
     * processors the runtime sees when that folder cannot be read.
     */
    public static int getCpuCount() {
        final Pattern cpuName = Pattern.compile("cpu[0-9]+");
        File[] cores = new File(CPU_DIR).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return cpuName.matcher(file.getName()).matches();
            }
        });
        if (cores == null || cores.length == 0) {
            return Runtime.getRuntime().availableProcessors();
        }
        return cores.length;
    }

    /**
     * The highest frequency (kHz) of each of the first count cores; 0 for a core whose frequency
     * cannot be read.
     */
    public static long[] getCpuFreqs(int count) {
        long[] freqs = new long[Math.max(count, 0)];
        for (int i = 0; i < freqs.length; i++) {
            freqs[i] = readLong(CPU_DIR + "cpu" + i + "/cpufreq/cpuinfo_max_freq");
        }
        return freqs;
    }

    /**
     * Total memory of the device in bytes, as the system reports it.
     */
    public static long getTotalMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem;
    }

    private static long readLong(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            return line == null ? 0 : Long.parseLong(line.trim());
        } catch (IOException | NumberFormatException e) {
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
