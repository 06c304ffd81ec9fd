/*
 * Extracts every entry of a zip archive into a target folder in two passes: the first sums the
 * declared uncompressed sizes for progress, the second writes the files. unzip is the same work
 * without a listener.
 */
package com.obvalia.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks zip files into a folder.
 */
public class ContactManager {
    private ContactManager() {
    }

    /**
     * Told after each chunk written: bytes unpacked so far and the total uncompressed size.
     */
    public interface ProgressListener {
        void onProgress(long unzipSize, long totalSize);
    }

    public static boolean unzip(String zipPath, String targetDir) {
        return unzipWithProgress(zipPath, targetDir, null);
    }

    /**
     * Entries that would land outside targetDir are refused. False when the zip cannot be read
     * or written out.
     */
    public static boolean unzipWithProgress(String zipPath, String targetDir, ProgressListener listener) {
        File dir = new File(targetDir);
        // The folder is made before the archive is opened; if it can't be created, the result is
        // false and nothing is read.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            long total = 0;
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                long size = e.nextElement().getSize();
                // getSize is -1 when the size is unknown, so such entries add nothing; done can
                // then exceed total.
                if (size > 0) {
                    total += size;
                }
            }
            // The trailing separator stops a sibling such as /data/out2 from matching the root
            // /data/out/. An entry "../x" resolves to /data/x, fails the check, and the method
            // returns false; entries written before it stay on disk.
            String root = dir.getCanonicalPath() + File.separator;
            long done = 0;
            byte[] buffer = new byte[8192];
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = zip.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                        // done runs across all entries, so progress covers the whole archive, not
                        // one file.
                        done += n;
                        if (listener != null) {
                            listener.onProgress(done, total);
                        }
                    }
                } finally {
                    in.close();
                    os.close();
                }
            }
            return true;
        } catch (IOException e) {
            // Any IOException, including a refused entry or a parent folder that could not be
            // made, ends here.
            Logger2.error("unzip failed: " + zipPath + " " + e.getMessage());
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
