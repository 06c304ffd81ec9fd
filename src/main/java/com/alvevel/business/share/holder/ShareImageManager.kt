/*
 * Prepares images for sharing by writing them into a "wx" folder under the storage root. Each
 * target uses a fixed file name that is deleted and rewritten on every call, so a new share
 * replaces the previous file. prepareShareResult chooses between returning the bitmap itself, a
 * saved file path, or a content URI granted to the receiving app. The choice depends on the
 * bitmap's size, the receiving app's version and the Android level.
 */
package com.alvevel.business.share.holder

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import com.obvalia.utils.StorageManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel

/**
 * 分享图片管理
 */
object ShareImageManager {

    /**
     * Set once when the object is first used. It is nullable and mutable, so computeShareFlags
     * checks it before comparing.
     */
    private var sdkVersion: Int? = Build.VERSION.SDK_INT

    private fun saveWeixinBitmap(bitmap: Bitmap): String? {
        val targetFile = File(getShareDir(), "weixin.png")
        if (targetFile.exists()) {
            targetFile.delete()
        }
        val bitmapByteCount = getBitmapByteCount(bitmap)
        Log.d("xpj", "bitmap2Path bitmap size is : $bitmapByteCount bitmap info: ${bitmap.width} ${bitmap.height}")
        // Bitmaps under 10 MiB keep quality 100, and larger ones get lower quality as size grows.
        // For 20971520 bytes: 10475520 / 20971520 × 100 − 1 ≈ 48.95, truncated to 48.
        val quality = if (bitmapByteCount < 10 * 1024 * 1024) 100 else { (10475520.0 / bitmapByteCount * 100 - 1).toInt() }
        return compressBitmapToPng(bitmap,targetFile, quality = quality)
    }

    private fun compressBitmapToPng(bitmap: Bitmap, targetFile: File, quality: Int): String? {
        var fos: FileOutputStream? = null
        return try {
            val start = System.currentTimeMillis()
            fos = FileOutputStream(targetFile)
            // Any quality below 100 writes JPEG into the target file whatever its extension.
            // Quality 100 writes PNG, which ignores the quality value.
            bitmap.compress(if (quality < 100) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG, quality, fos)
            fos.flush()
            fos.close()
            Log.d("xpj", "target quality: $quality file length: ${targetFile.length()} last: ${targetFile.lastModified()} use time: ${System.currentTimeMillis() - start}")
            val path = targetFile.getAbsolutePath()
            path
        } catch (e: IOException) {
            Log.d("xpj", "bitmap2Png compress bitmap fail.")
            null
        } finally {
            fos?.close()
        }
    }

    private fun getBitmapByteCount(bitmap: Bitmap): Int {
        return bitmap.allocationByteCount
    }

    private fun copyFile(target: File, source: File) {
        var fis: FileInputStream? = null
        var inChannel: FileChannel? = null
        var fos: FileOutputStream? = null
        var outChannel: FileChannel? = null;
        try {
            fis = FileInputStream(source)
            fos = FileOutputStream(target)
            inChannel = fis.channel
            outChannel = fos.channel
            // Copies the whole source starting at offset 0. Failures are only logged, so the
            // caller checks the resulting file afterwards.
            inChannel.transferTo(0, inChannel.size(), outChannel)
        } catch (e: IOException) {
            e.printStackTrace()
            Log.d("xpj", "copyFile compress bitmap fail.")
        } finally {
            fis?.close()
            inChannel?.close()
            fos?.close()
            outChannel?.close()
        }
    }


    // 0x4: 图片较大；0x1: 微信版本不低于 0x27000D00；0x2: Android 11 (API 30) 及以上
    private fun computeShareFlags(bitmap: Bitmap, wxAppVersion: Int): Int {

        var flags = 0
        // Pixel memory above 800 KiB marks the bitmap as large and sets 0x4.
        val MAX_NORMAL_BMP_SIZE = 800 * 1024

        if (getBitmapByteCount(bitmap) > MAX_NORMAL_BMP_SIZE) {
            flags = flags or 0x4
        }
        if (wxAppVersion >= 0x27000D00) {
            flags = flags or 0x1
        }
        val version = sdkVersion
        if (version != null && version >= 30) {
            flags = flags or 0x2
        }

        Log.d("xpj", "android version : $sdkVersion bitmap size : ${getBitmapByteCount(bitmap)}" +
                        " wx version: $wxAppVersion flag is : $flags")
        return flags
    }

    private fun getShareUri(context: Context, file: File): String? {
        if (!file.exists()) {
            return null
        }
        // The authority must match a FileProvider the app declares, otherwise getUriForFile
        // throws.
        val contentUri = FileProvider.getUriForFile(context, "com.alvevel.reading", file)
        // Grants only read access, and only to the named package, so that package can open this
        // URI.
        context.grantUriPermission("com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return contentUri.toString()
    }

    private fun getShareUriFromPath(context: Context, imagePath: String?): String? {

        if (imagePath == null) {
            return null
        }
        return getShareUri(context, File(imagePath))
    }



    /**
     * 保存新浪分享中的图片到本地，这里直接复制原图片。
     * @param source
     * 源文件路径
     * @return 复制后文件的绝对路径；若源文件不存在或复制后文件为空，则返回 null
     */
    fun prepareSinaImage(source: String): String? {
        val sourceFile = File(source)
        if (!sourceFile.exists()) {
            Log.e("xpj", "adjustSinaShare the path $source not exist")
            return null
        }

        var targetFile = File(getShareDir(), "sina.png")
        if (targetFile.exists()) {
            targetFile.delete()
        }
        val start = System.currentTimeMillis()
        copyFile(targetFile, sourceFile)
        Log.d("xpj", " copy file use time ${System.currentTimeMillis() - start} last: ${targetFile.lastModified()}")
        // copyFile swallows errors, so success is judged by the copy existing with a non-zero
        // length.
        return if (targetFile.exists() && targetFile.length() > 0) targetFile.absolutePath else null
    }

    /**
     * 生成 QQ 分享用的 png 图片
     */
    fun prepareQqImage(bitmap: Bitmap): String? {
        val targetFile = File(getShareDir(), "qq.png")
        if (targetFile.exists()) {
            targetFile.delete()
        }
        val start = System.currentTimeMillis()
        return compressBitmapToPng(bitmap, targetFile, quality = 100)
    }

    /**
     *
     * 分享到微信的消息体中包含图片，根据图片大小、微信版本和系统版本，进行处理。
     * @param bitmap 需要分享的图片 bitmap
     * @param wxVersionCode 当前微信的版本号
     * @return 得到可以分享的数据，并会对分享的数据进行适配。
     * BitmapResult 包含兼容后的 bitmap
     * PathResult 包含兼容后的 path
     */
    fun prepareShareResult(ctx: Context, bitmap: Bitmap?, wxVersionCode: Int): ShareHolder {
        if (bitmap == null) {
            Log.d("xpj", "bitmap is null")
            // A null bitmap gives an empty BitmapResult instead of an error.
            return BitmapResult()
        }
        // Without 0x4 the bitmap is returned as is, and with it the bitmap is saved to a file. For
        // example, a 4 MiB bitmap with a qualifying app version on API 30 gives 0x4 | 0x1 | 0x2 =
        // 0b111, the only case that returns a content URI instead of a path.
        return when (computeShareFlags(bitmap, wxVersionCode)) {
            0b000,
            0b001,
            0b010,
            0b011 -> BitmapResult(bitmap)

            0b100,
            0b101,
            0b110 -> PathResult(saveWeixinBitmap(bitmap))

            // If saving fails, getShareUriFromPath receives null and returns null, so the result
            // carries null.
            0b111 -> PathResult(getShareUriFromPath(ctx, saveWeixinBitmap(bitmap)))

            else -> PathResult(saveWeixinBitmap(bitmap))
        }
    }

    /**
     * 获取分享的文件夹路径，若不存在则会新建
     */
    fun getShareDir(): String {
        // The folder is resolved on every call. mkdirs runs whenever the path is missing or is not
        // a directory.
        val shareImageDir = "${StorageManager.getInstance().rootPath()}${File.separator}wx"
        val shareImageDirFile = File(shareImageDir)
        if (!shareImageDirFile.exists() || !shareImageDirFile.isDirectory) {
            shareImageDirFile.mkdirs()
        }
        return shareImageDirFile.absolutePath
    }
}
