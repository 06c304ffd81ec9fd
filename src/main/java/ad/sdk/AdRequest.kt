/*
 * Bundles the parameters of one ad request behind a private constructor, so instances come only
 * from AdRequestBuilder.
 */
package ad.sdk

import android.app.Activity
import ad.data.AdEntity
import h.c.a.ads.net.AdMarker
import h.c.a.ads.net.AdParser

/**
 *  广告请求数据封装
 */
class AdRequest private constructor(
    val count: Int,
    val posId: Long,
    val activity: Activity?,
    val type: AdType,
    callback: AdMarker?,
    val listener: AdParser<AdEntity>?
) {

    companion object

    class AdRequestBuilder {
        /**
         * Only posId and type have setters. count stays 1, posId stays -1 unless set, and
         * activity, callback and listener stay null.
         */
        private var count: Int = 1
        private var posId: Long = -1
        private var activity: Activity? = null
        private var type: AdType = AdType.AD_TYPE_URL
        private var callback: AdMarker? = null
        private var listener: AdParser<AdEntity>? = null

        fun setPosId(posId: Long): AdRequestBuilder {
            this.posId = posId
            return this
        }

        fun setType(type: AdType): AdRequestBuilder {
            this.type = type
            return this
        }

        fun build(): AdRequest {
            return AdRequest(count, posId, activity, type, callback, listener)
        }
    }
}
