/*
 * Extracts a zip archive into a directory, packs a list of files into a flat archive, and pulls
 * one file out of an archive under a new name. Extraction writes each entry beneath the target
 * path, skipping any entry whose canonical path leaves it. extractSingleFile builds on unzip
 * through a scratch subdirectory that it deletes afterwards.
 */
package com.obvalia.gop.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    public static void unzip(String zipFile, String targetPath) throws Exception {
        ZipInputStream zipStream = new ZipInputStream(new FileInputStream(zipFile));
        try {
        // entries resolving outside this directory are skipped
        String canonicalTarget = new File(targetPath).getCanonicalPath() + File.separator;

        ZipEntry zipEntry = null;
        OutputStream os = null;
        File file = null;
        while ((zipEntry = zipStream.getNextEntry()) != null) {
            String zipEntryName = zipEntry.getName();
            if (zipEntry.isDirectory()) {//文件夹
                // Directory entry names end in a separator, so dropping the last character turns
                // "a/b/" into "a/b" before mkdirs.
                zipEntryName = zipEntryName.substring(0, zipEntryName.length() - 1);
                file = new File(targetPath + File.separator + zipEntryName);
                if (!file.getCanonicalPath().startsWith(canonicalTarget)) {
                    continue;
                }
                file.mkdirs();
                continue;
            }
            Log.e("ZIP", targetPath + File.separator + zipEntryName);
            file = new File(targetPath + File.separator + zipEntryName);
            // Canonicalising resolves ".." and links, so an entry such as "../x" that falls
            // outside the target prefix is skipped without error.
            if (!file.getCanonicalPath().startsWith(canonicalTarget)) {
                continue;
            }
            if (!file.exists()) {
                Log.e("ZIP", "Create the file:" + targetPath + File.separator + zipEntryName);
                // Parents are created here because an archive need not list directory entries
                // before the files inside them.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            // FileOutputStream truncates an existing file, so when an entry name repeats, the last
            // copy is kept.
            os = new FileOutputStream(file);
            try {
            byte[] buffer = new byte[1024];
            int length = 0;
            // ZipInputStream.read returns -1 at the end of the current entry, so this loop copies
            // only that entry.
            while ((length = zipStream.read(buffer)) != -1) {
                os.write(buffer, 0, length);
                os.flush();
            }
            } finally {
                os.close();
            }
        }
        } finally {
            zipStream.close();
        }
    }

    /**
     * Entries are named by base name only, so two paths with the same file name produce a
     * duplicate entry. The resulting ZipException, like any other IOException, is printed, stops
     * the loop and leaves a partial archive.
     */
    public static void zip(Iterable<String> files, String zipFile) {
        byte[] buffer = new byte[4096];
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipFile));
            for (String file : files) {
                File sourceFile = new File(file);
                FileInputStream fileInputStream = new FileInputStream(sourceFile);
                try {
                String fileName = sourceFile.getName();
                out.putNextEntry(new ZipEntry(fileName));
                int len;

                while ((len = fileInputStream.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                out.closeEntry();
                } finally {
                    fileInputStream.close();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != out) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unpacks into targetPath/tempDir, moves the first item listFiles returns to
     * targetPath/newFileName, then deletes the scratch directory. listFiles order is unspecified,
     * so with several top-level items the chosen one is arbitrary, and the renameTo result is
     * ignored.
     */
    public static void extractSingleFile(String zipFile, String targetPath, String newFileName) throws Exception {
        File dstDir = new File(targetPath, "tempDir");
        unzip(zipFile, dstDir.getAbsolutePath());
        File[] files = dstDir.listFiles();
        File dstFile = new File(targetPath, newFileName);
        if (null != files && files.length > 0) {
            files[0].renameTo(dstFile);
        }

        FileMediaUtils.deleteRecursively(dstDir);
    }
}
