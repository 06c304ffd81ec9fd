/*
 * Shares a special-offer entry as a web page through ShareManager. share drops entries without a
 * url and then picks a path: with an icon, the icon is preloaded and shared as a bitmap, falling
 * back to a link-only share if loading fails; without one, only the link is shared.
 */
package com.alvevel.reading.share

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import app.image.ImageService
import app.image.UniversalImageLoader
import com.alvevel.business.share.ShareManager
import com.alvevel.reading.offer.data.SpecialOfferResponse

object ShareHelper {
    @JvmStatic
    fun share(activity: Activity, info: SpecialOfferResponse.OfferEntity?) {
        // A null info or a null url returns without showing anything; an empty url still passes.
        if (info?.url == null) {
            return
        }
        val shareManager = ShareManager(activity, ShareManager.ShareType.kWebPage)
        if (TextUtils.isEmpty(info.icon)) {
            shareLink(shareManager, info)
        } else {
            shareWithImage(shareManager, info)
        }
    }

    private fun shareWithImage(shareManager: ShareManager, info: SpecialOfferResponse.OfferEntity) {
        UniversalImageLoader.getInstance()
                .preload(info.icon, object : ImageService.ImageLoadCallback {
                    override fun onResult(success: Boolean, bitmap: Bitmap?, url: String?) {
                        // The preload result decides the path, so the share sheet appears only
                        // after loading finishes.
                        if (success && bitmap != null) {
                            shareManager.setShareContent(
                                    info.title, info.desc, info.url, bitmap, info.icon
                            )
                            shareManager.showShareSheet("Share", false)
                        } else {
                            shareLink(shareManager, info)
                        }
                    }

                })
    }

    private fun shareLink(shareManager: ShareManager, info: SpecialOfferResponse.OfferEntity) {
        // The icon URL is still passed here, with a null bitmap.
        shareManager.setShareContent(info.title, info.desc, info.url, null, info.icon)
        shareManager.showShareSheet("Share", false)
    }

}
