/*
 * Chooses between the phone and tablet variants of a splash image or video by comparing each
 * variant's width-to-height ratio with the screen's. For images, each URL is looked up in the
 * picture cache. Only variants that are cached with a local file count, and if just one is usable
 * it wins outright. For videos, the caller passes one bitmap per variant to supply the ratios.
 */
package cn.cydevex.splash

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import app.picture.CacheManager
import app.picture.PictureSource
import app.picture.RemotePicture
import app.util.DeviceUtils
import com.obvalia.utils.ext.screenHeight
import com.obvalia.utils.ext.screenWidth

class SplashUrlSelector(private val context: Context) : SplashUrlPicker {

    /**
     * Screen width divided by height, read once in the constructor and never updated.
     */
    private val screenRatio: Float

    init {
        DeviceUtils.isTablet(context)
        screenRatio = context.screenWidth.toFloat() / context.screenHeight
    }

    /**
     * 选择要下载的启动页图片
     */
    override fun pickImageUrl(model: SplashModel?): String? {
        if (model == null) {
            return null
        }
        // A missing or empty URL gives a null picture, which isPicUsable treats as unusable.
        val phonePic = loadPic(model.image_url ?: "")
        val padPic = loadPic(model.image_url_ipad ?: "")

        return when {
            !isPicUsable(phonePic) && !isPicUsable(padPic) -> null
            !isPicUsable(phonePic) && isPicUsable(padPic) -> {
                model.image_url_ipad
            }
            isPicUsable(phonePic) && !isPicUsable(padPic) -> {
                model.image_url
            }
            else -> {
                // Both pictures are usable here, so the non-null assertions hold. With a 1080x1920
                // screen (0.5625), a 1080x1920 phone image and a 1536x2048 tablet image (0.75),
                // index 0 comes back and the phone URL wins.
                if (comparePicRatios(phonePic!!, padPic!!) == 0) {
                    model.image_url
                } else {
                    model.image_url_ipad
                }
            }
        }
    }

    override fun pickVideoUrl(model: SplashModel?, phoneBitmap: Bitmap?, padBitmap: Bitmap?): String? {
        if (model == null) {
            return null
        }

        // Without both bitmaps there is nothing to compare, so the tablet video is the default.
        if (phoneBitmap == null || padBitmap == null) {
            return model.video_url_ipad
        }

        val phoneRatio = phoneBitmap.width.toFloat() / phoneBitmap.height
        val padRatio = padBitmap.width.toFloat() / padBitmap.height
        return if (pickCloserRatio(phoneRatio, padRatio, screenRatio) == 0) {
            model.video_url
        } else {
            model.video_url_ipad
        }
    }

    /**
     * 选择两个比较靠近目标比例的
     *
     * @return 如果ratio1/target更接近，返回0；如果ratio2/target更接近，返回1
     */
    fun pickCloserRatio(ratio1: Float, ratio2: Float, target: Float): Int {
        // The test is strictly less-than, so ties go to index 1. With target 0.75 and ratios 0.5
        // and 1.0, both distances are 0.25, so 1 is returned.
        return if (Math.abs(target - ratio1) < Math.abs(target - ratio2)) {
            0
        } else {
            1
        }
    }

    fun decodeImageSize(path: String): Pair<Int, Int> {
        val bmpFactoryOptions = BitmapFactory.Options()
        // Only the image header is read, so no pixel memory is allocated; decodeFile returns null
        // while outWidth and outHeight are filled in.
        bmpFactoryOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, bmpFactoryOptions)
        return Pair(bmpFactoryOptions.outWidth, bmpFactoryOptions.outHeight)
    }

    fun isPicUsable(pic: PictureSource?): Boolean {
        if (pic == null || pic.localPath == null) {
            return false
        }
        return pic.isCached
    }

    private fun comparePicRatios(phonePic: PictureSource, padPic: PictureSource): Int {
        val phonePath = phonePic.localPath
        val phoneSize = decodeImageSize(phonePath)
        val phoneRatio = phoneSize.first.toFloat() / phoneSize.second

        val padPath = padPic.localPath
        val padSize = decodeImageSize(padPath)
        val padRatio = padSize.first.toFloat() / padSize.second
        return pickCloserRatio(phoneRatio, padRatio, screenRatio)
    }

    private fun loadPic(path: String): PictureSource? {
        var pic: PictureSource? = null
        if (!TextUtils.isEmpty(path)) {
            pic = CacheManager.getInstance().getPicture(context.applicationContext,
                    RemotePicture.ImageType.kOrdinaryUri,
                    path)
        }
        return pic
    }
}
