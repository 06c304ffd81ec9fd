/*
 * Fetches one popup ad for non-guest users and posts it to popupAdLiveData. When
 * DeviceFlags.isShowEnabled is set, the ad comes from AdManager through adDataListener. Otherwise
 * an HTTP ad info request is sent with PopupAdCallback, which posts to the same LiveData. Only the
 * HTTP task is stored, so it is the only request onCleared can cancel.
 */
package com.alvevel.reading.app.ad.popup

import ad.callback.AdCodeJson
import ad.callback.AdInfoRequester
import ad.sdk.AdError
import ad.sdk.AdLoaderCallback
import ad.sdk.AdProvider
import ad.sdk.AdRequest
import ad.sdk.AdType
import ad.data.AdUrlData
import ad.util.AdManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.alvevel.business.guest.v2.isGuestUser
import com.alvevel.reading.app.homepage.device.DeviceFlags
import com.obvalia.network.HttpTask
import com.obvalia.utils.Logger2

class PopupAdViewModel : ViewModel() {
    private val liveData = MutableLiveData<PopupAdData>()
    private val adCallback = PopupAdCallback(liveData)

    val popupAdLiveData: LiveData<PopupAdData>
        get() = liveData

    private var request: HttpTask? = null

    private val adDataListener = object: AdLoaderCallback.LoadListener {
        override fun onLoaded(error: AdError) {
        }

        override fun onFailed(adData: AdProvider) {
            // This callback is where the provider's ad info is read and turned into a popup.
            Logger2.log("DEV   result is .. $adData")
            val dataList = adData.getAdInfo().aData
            val urlDataList = ArrayList<AdUrlData>()
            dataList.forEach { adEntity ->
                if (adEntity is AdUrlData) {
                    urlDataList.add(adEntity)
                }
            }
            // With no URL-type ad, nothing is posted.
            if (urlDataList.isEmpty()) return

            // Only the first URL ad is used, and its route1 becomes the popup route.
            urlDataList[0].run {
                liveData.setValue(PopupAdData(adId, url, route1))
            }
        }

    }

    override fun onCleared() {
        super.onCleared()
        request?.cancel()
    }

    fun requestPopupAd() {
        if (isGuestUser()) {
            return
        }

        if (DeviceFlags.isShowEnabled) {
            AdManager.requestAd(
                AdRequest.AdRequestBuilder().apply {
                    setPosId(1L)
                    setType(AdType.AD_TYPE_URL)
                }.build(), adDataListener
            )
        } else {
            //请求广告数据
            request?.cancel()
            // The previous task is cancelled first, and only the newest task is kept for onCleared
            // to cancel.
            request = AdInfoRequester.requestAdInfo(
                adCallback,
                AdCodeJson.buildAdCodesJson("PicBook_Popup_Popup_ads")
            )
        }
    }
}
