/*
 * Answers server log requests. uploadPendingLogs fetches tasks, and for each one uploadTask zips
 * the log files whose date prefix falls in the task's day range. The zip is uploaded, its URL is
 * reported back against the task, and then the zip is deleted. When no file matches, a null URL is
 * reported instead. Nothing runs until setBaseDir has stored the log directory.
 */
package com.obvalia.gop;

import android.text.TextUtils;

import com.obvalia.gop.util.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class LogArchiver {
    /**
     * Stays null until setBaseDir receives a non-empty path.
     */
    private static String baseDir;

    public static void uploadPendingLogs() {
        if (null == baseDir) {
            return;
        }
        ModelApi.fetchLogTasks(new ResultCallback<List<ModelApi.LogTask>>() {
            @Override
            public void onResult(List<ModelApi.LogTask> tasks) {
                // A null list means the response failed to parse; it is treated the same as an
                // empty one.
                if (null == tasks || 0 == tasks.size()) {
                    return;
                }

                Iterator<ModelApi.LogTask> iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    uploadTask(iterator.next());
                }
            }
        });
    }

    static void setBaseDir(String baseDir) {
        if (!TextUtils.isEmpty(baseDir)) {
            LogArchiver.baseDir = baseDir;
        }
    }

    /**
     * Matches dotless names by the number before the first '-', inclusive on both ends. With range
     * [a, b], a file "n-x" is added when a <= n <= b; this works because task dates are yyyyMMdd
     * numbers.
     */
    private static String zipLogs(List<long[]> dateRanges, String toZipPath) {
        File baseDirFile = new File(baseDir);
        String[] curFileNames = baseDirFile.list();
        if (null == curFileNames) {
            return null;
        }

        // A set, so a file matched by several ranges is zipped once.
        Set<String> addList = new HashSet<>(dateRanges.size());
        Iterator<long[]> iterator = dateRanges.iterator();
        long[] range;
        while (iterator.hasNext()) {
            range = iterator.next();

            for (String fn : curFileNames) {
                // 日志文件名不带扩展名，以日期开头
                if (fn.contains(".")) {
                    continue;
                }

                long cur = Long.parseLong(fn.split("-")[0]);
                if (cur >= range[0] && cur <= range[1]) {
                    File curFile = new File(baseDir, fn);
                    addList.add(curFile.getAbsolutePath());
                }
            }
        }

        if (addList.size() == 0) {
            return null;
        }

        // The default name contains a dot, so later scans skip old archives left in this
        // directory.
        if (null == toZipPath) {
            toZipPath = System.currentTimeMillis() + ".zip";
        }

        File out = new File(baseDir, toZipPath);
        // An existing archive of the same name is replaced.
        if (out.exists()) {
            out.delete();
        }

        ZipUtils.zip(addList, out.getAbsolutePath());
        return out.getAbsolutePath();
    }

    private static void uploadTask(ModelApi.LogTask task) {
        List<long[]> dates = new ArrayList<>();
        dates.add(new long[]{task.getStartDate(), task.getEndDate()});
        String output = zipLogs(dates, null);
        // Reporting with no URL marks the task as having no log.
        if (null == output) {
            ModelApi.reportLog(task.subTaskId, null);
            return;
        }

        final File f = new File(output);
        ModelApi.uploadFile(f, new ResultCallback<String>() {
            @Override
            public void onResult(String s) {
                // The URL is null when the upload failed; the task is reported and the zip deleted
                // either way.
                ModelApi.reportLog(task.subTaskId, s);
                f.delete();
            }
        });
    }
}
