/*
 * Saves a bitmap or a video file to the shared gallery and reports success as a Boolean. Each
 * public save call checks the SDK level: above Q it inserts a MediaStore row and writes through
 * the content resolver, otherwise it writes a file under StorageManager's root path and hands it
 * to MediaScannerHelper. Failures inside the MediaStore paths are caught and show up only as
 * false.
 */
package com.obvalia.utils.media

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.format.DateUtils
import androidx.annotation.RequiresApi
import com.obvalia.utils.AppContext
import com.obvalia.utils.FileUtil
import com.obvalia.utils.StorageManager
import com.obvalia.utils.permission.media.MediaScannerHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object MediaSaver {
    /** The object itself, for Java callers that read MediaSaver.instance. */
    @JvmField
    val instance: MediaSaver = this

    /**
     * 保存图片到相册
     */
    fun saveImage(bitmap: Bitmap, filename: String): Boolean {
        // The test is strictly greater than Q, so devices running Q itself take the file branch.
        return if (Build.VERSION_CODES.Q < Build.VERSION.SDK_INT) {
            saveImageToMediaStore(bitmap, filename)
        } else {
            // The filename is joined to rootPath with no separator added, so any slash must
            // already be in one of them.
            val file = File("${StorageManager.instance().rootPath()}$filename")
            val ok = FileUtil.saveBitmap(bitmap, file)
            // The scan does not affect the result; ok comes only from saveBitmap.
            MediaScannerHelper(AppContext.getContext(), file)
            ok
        }
    }

    /**
     * 通过MediaStore保存到系统图片相册
     */
    fun saveImageToMediaStore(bitmap: Bitmap, filename: String): Boolean {
        val now = System.currentTimeMillis()
        val contentValues = ContentValues()
        val fmt: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, filename)
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        // The expiry is in seconds, one day ahead: now = 1,000,000,000,000 ms gives
        // (1,000,000,000,000 + 86,400,000) / 1000 = 1,000,086,400.
        contentValues.put(MediaStore.Images.Media.DATE_EXPIRES, (now + DateUtils.DAY_IN_MILLIS) / 1000)
        // A pending row stays hidden from other apps while the PNG is being written.
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1)
        val resolver = AppContext.getContext().contentResolver
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            ?.let {
                try {
                    resolver.openOutputStream(it)?.use { os ->
                        if (bitmap.compress(fmt, 100, os)) {
                            // Clearing first means the update changes only expiry and pending, not
                            // the path, name or type set above.
                            contentValues.clear()
                            contentValues.putNull(MediaStore.Images.Media.DATE_EXPIRES)
                            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                            resolver.update(it, contentValues, null, null)
                            AppContext.getContext().sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, it))
                            return true
                        }
                    }
                } catch (e: Exception) {
                }
            }
        // Reached when insert or openOutputStream returns null, compress reports false, or any
        // exception is thrown.
        return false
    }


    /**
     * 保存视频到系统相册
     */
    fun saveVideo(videoFile: File, filename: String): Boolean {
        // The SDK split is the same as in saveImage, but the file branch copies the source instead
        // of compressing it.
        return if (Build.VERSION_CODES.Q < Build.VERSION.SDK_INT) {
            saveVideoToMediaStore(videoFile, filename)
        } else {
            val file = File("${StorageManager.instance().rootPath()}$filename")
            val ok = FileUtil.copyFile(videoFile, file)
            MediaScannerHelper(AppContext.getContext(), file)
            ok
        }
    }


    /**
     * 通过MediaStore保存到系统视频相册
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun saveVideoToMediaStore(savedFile: File, filename: String): Boolean {
        try {
            // use closes the source stream even when an exception escapes the copy.
            FileInputStream(savedFile).use { iStream ->
            val now = System.currentTimeMillis()
            val contentValues = ContentValues().apply {
                put(MediaStore.Video.Media.TITLE, filename)
                put(MediaStore.Video.Media.DISPLAY_NAME, filename)
                // DATE_TAKEN is stored in milliseconds, while DATE_MODIFIED is divided down to
                // seconds.
                put(MediaStore.Video.Media.DATE_TAKEN, now)
                put(MediaStore.Video.Media.DATE_MODIFIED, now / 1000)
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }

            // Insert the entry into the MediaStore.
            AppContext.getContext().contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)?.let { uri ->
                AppContext.getContext().contentResolver.openFileDescriptor(uri, "rw", null)?.use { pfd ->
                    // Create a stream to write the file.
                    val oStream = FileOutputStream(pfd.fileDescriptor)

                    // Copy the data between the input/output streams.
                    var totalBytes = 0
                    var bytes = ByteArray(1024)
                    do {
                        // Copies in 1024-byte chunks until read returns -1; a 2,500-byte file
                        // writes 1024, 1024, then 452 bytes.
                        totalBytes = iStream.read(bytes, 0, 1024)
                        if (totalBytes <= 0) break
                        oStream.write(bytes, 0, totalBytes)
                    } while (true)

                    // The output stream is closed before pfd.use closes the descriptor it wraps.
                    oStream.flush()
                    oStream.close()
                    iStream.close()
                    AppContext.getContext().sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                    return true
                }
            }
            }
        } catch (ex: Exception) {
        }
        // Also returned when the source file cannot be opened, because FileInputStream throws
        // inside the try.
        return false
    }
}
