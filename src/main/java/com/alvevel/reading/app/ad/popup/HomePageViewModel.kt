/*
 * Builds home page request bodies and feeds the responses into one LiveData through a single
 * shared HomePageDataCallback. requestData builds the body and passes it, with the callback, to
 * HomePageRequester. requestWithCache first loads the cached home page on an IO thread and patches
 * its ad items. It then delivers that page on the main thread and asks HomePageRequester for fresh
 * data. Because the callback is shared, the processor from the most recent call is the one applied
 * to any response that arrives after it.
 */
package com.alvevel.reading.app.ad.popup

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.alvevel.business.util.NetworkCache
import com.alvevel.reading.app.ad.HomePageRequester
import com.alvevel.reading.app.homepage.data.Converter
import com.alvevel.reading.app.homepage.data.HomePageRequestType
import com.alvevel.reading.app.homepage.data.HomePageRequestType.*
import com.alvevel.reading.app.homepage.data.HomePageType.*
import com.alvevel.reading.app.homepage.data.v4.HPDataV4
import com.alvevel.reading.app.homepage.data.v4.HPV4Result
import com.alvevel.reading.app.homepage.data.v4.parser.MockAdSource
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HomePageViewModel : ViewModel() {
    private val mutableLiveData = MutableLiveData<HPV4Result>()
    private val dataCallback: HomePageDataCallback = HomePageDataCallback(mutableLiveData)

    val liveData: LiveData<HPV4Result>
        get() = mutableLiveData

    /**
     * Builds the request body with "ids", "limit", "offset", "module_types"
     * and, for a single module request, "module_type".
     */
    private fun buildRequestJson(
            requestType: HomePageRequestType,
            offset: Long,
            limit: Int,
            list: MutableList<Long>?,
            isSingleModule: Boolean
    ): JSONObject? {
        // Stays null only if a JSONException is thrown, and callers then send no request.
        var requestJsonObject: JSONObject? = null

        try {
            // Set only for HPRequestEng and HPRequestCN; every other type leaves it at 0, and it
            // is written to the body only when isSingleModule is true.
            var moduleType = 0
            val requestTypeJsonArray = JSONArray()
            // Each branch fills module_types. The card and card-and-big-permanent requests send
            // the same seven types, and unlisted types send an empty array. Example: HPRequestEng
            // with isSingleModule true, offset 0, limit 10 and ids [5, 6] gives ids [5,6], limit
            // 10, offset 0, module_types [] and module_type equal to HPTypeEngV2.value.
            when (requestType) {
                HPRequestAllForDropToRefresh,
                HPRequestAll -> {
                    requestTypeJsonArray.put(HPTypeSmallPermanent.value)
                    requestTypeJsonArray.put(HPTypeENStudy.value)
                    requestTypeJsonArray.put(HPTypeDailyStudy.value)
                    requestTypeJsonArray.put(HPTypeStudyWord.value)
                    requestTypeJsonArray.put(HPTypeStudyHanzi.value)
                    requestTypeJsonArray.put(HPTypePickOrAlbum.value)
                    requestTypeJsonArray.put(HPTypeEngV2.value)
                    requestTypeJsonArray.put(HPTypeChineseBookV2.value)
                    requestTypeJsonArray.put(HPTypeCrazyQuiz.value)
                    requestTypeJsonArray.put(HPTypeCartoonTv.value)
                    requestTypeJsonArray.put(HPTypeSpiltType.value)
                    requestTypeJsonArray.put(HPTypeFlow.value)
                    requestTypeJsonArray.put(HPTypeCNStudy.value)
                    requestTypeJsonArray.put(HPTypeAudioListenLevel.value)
                }
                HPRequestEng -> moduleType = HPTypeEngV2.value
                HPRequestCN -> moduleType = HPTypeChineseBookV2.value
                HPRequestCard -> {
                    requestTypeJsonArray.put(HPTypeENStudy.value)
                    requestTypeJsonArray.put(HPTypeDailyStudy.value)
                    requestTypeJsonArray.put(HPTypeStudyWord.value)
                    requestTypeJsonArray.put(HPTypeStudyHanzi.value)
                    requestTypeJsonArray.put(HPTypeCNStudy.value)
                    requestTypeJsonArray.put(HPTypeCrazyQuiz.value)
                    requestTypeJsonArray.put(HPTypeAudioListenLevel.value)
                }
                HPRequestFlow -> {
                    requestTypeJsonArray.put(HPTypeFlow.value)
                }
                HPRequestCardAndBigPermanent -> {
                    requestTypeJsonArray.put(HPTypeENStudy.value)
                    requestTypeJsonArray.put(HPTypeDailyStudy.value)
                    requestTypeJsonArray.put(HPTypeStudyWord.value)
                    requestTypeJsonArray.put(HPTypeStudyHanzi.value)
                    requestTypeJsonArray.put(HPTypeCNStudy.value)
                    requestTypeJsonArray.put(HPTypeCrazyQuiz.value)
                    requestTypeJsonArray.put(HPTypeAudioListenLevel.value)
                }
                else -> {
                }
            }

            val idJsonArray = JSONArray()
            // A null list still sends an empty ids array.
            list?.let {
                it.forEach {
                    idJsonArray.put(it)
                }
            }

            requestJsonObject = JSONObject().apply {
                put("ids", idJsonArray)
                put("limit", limit)
                put("offset", offset)
                put("module_types", requestTypeJsonArray)
                if (isSingleModule) {
                    put("module_type", moduleType)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            requestJsonObject = null
        }

        return requestJsonObject
    }

    /**
     * Adds placeholder ad items when the data has no top banner or no left-right ad,
     * and drops the big permanent items.
     */
    private fun filterHomeItems(data: JSONObject) {
        try {
            // A missing ent or items object, or a null item, makes the calls below throw; the
            // catch then leaves data as it was.
            val items = data.optJSONObject("ent").optJSONArray("items")
            var hasBanner = false
            var hasLeftRight = false
            items.run {
                // Stops scanning as soon as both ad types have been seen.
                for (i in 0 until this.length()) {
                    with(items.optJSONObject(i).optInt("type")) {
                        if (this == HPTypeADTopBanner.value) {
                            hasBanner = true
                        } else if (this == HPTypeADTopLR.value) {
                            hasLeftRight = true
                        }
                    }
                    if (hasBanner && hasLeftRight) {
                        break
                    }
                }
            }
            // When both ad types are present the items are left untouched, including any big
            // permanent ones.
            if (hasBanner && hasLeftRight) {
                //有广告数据直接退出
                return
            }

            // Placeholders go first, banner before left-right, followed by the original items in
            // order minus the big permanent ones. For example, [BigPermanent, Flow] with no ads
            // becomes [banner, lr, Flow].
            val newItems = JSONArray()
            if (!hasBanner) {
                newItems.put(MockAdSource.bannerJson())
            }
            if (!hasLeftRight) {
                newItems.put(MockAdSource.lrJson())
            }
            items.run {
                for (i in 0 until this.length()) {
                    val item = items.optJSONObject(i)
                    if (HPTypeBigPermanent.value != item.optInt("type")) {
                        newItems.put(item)
                    }
                }
            }
            // Replaces the array inside the caller's object, so the change is visible in the
            // JSONObject that was passed in.
            data.optJSONObject("ent").put("items", newItems)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches the LiveData from the callback, so responses that arrive after the ViewModel is
        // cleared are not posted.
        dataCallback.clear()
    }

    fun requestData(
            requestType: HomePageRequestType,
            offset: Long,
            limit: Int,
            processor: Converter<JSONObject, HPDataV4?>,
            list: MutableList<Long>? = null,
            isSingleModule: Boolean = false
    ) {
        // A null body, caused by a JSONException, means no processor is set and no request is
        // sent.
        val json = buildRequestJson(requestType, offset, limit, list, isSingleModule)
        json?.let {
            // Set before the request so that the shared callback converts this response with this
            // call's processor.
            dataCallback.setProcessor(processor)
            HomePageRequester.requestData(dataCallback, json, requestType, isSingleModule = isSingleModule)
        }
    }

    /**
     * For a full first-page request, delivers the cached home page first and then requests fresh data.
     */
    fun requestWithCache(
            requestType: HomePageRequestType,
            offset: Long,
            limit: Int,
            processor: Converter<JSONObject, HPDataV4?>,
            list: MutableList<Long>? = null,
            isSingleModule: Boolean = false
    ) {
        // Runs on an IO thread. Only a full request (HPRequestAll or HPRequestAllForDropToRefresh)
        // that is not single-module and has offset 0 emits anything; for any other request,
        // neither the cached delivery nor the network request below happens.
        io.reactivex.Observable.create<JSONObject>(object : io.reactivex.ObservableOnSubscribe<JSONObject> {
            override fun subscribe(emitter: io.reactivex.ObservableEmitter<JSONObject>) {
                if (((requestType == HPRequestAll) || (requestType == HPRequestAllForDropToRefresh))
                        && !isSingleModule && offset == 0L) {
                    // A missing cache becomes an empty object. filterHomeItems then finds no ent
                    // and swallows the exception, and the empty object is still handed to the
                    // converter.
                    var json = NetworkCache.loadJsonObject("cache_home")
                    if (null == json) {
                        json = JSONObject()
                    }
                    filterHomeItems(json)
                    emitter.onNext(json)
                    emitter.onComplete()
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.functions.Consumer<JSONObject> {
                    // Runs on the main thread, where LiveData.setValue may be called. The cached
                    // result is posted before the fresh request is sent.
                    override fun accept(json: JSONObject) {
                        dataCallback.setProcessor(processor)
                        dataCallback.onHomepageData(requestType, json)
                        val json = buildRequestJson(requestType, offset, limit, list, isSingleModule)
                        json?.let {
                            // Receives the same callback whose processor was just set, so the
                            // fresh response is converted the same way as the cached one.
                            HomePageRequester.requestCached(
                                    dataCallback, it, requestType, isSingleModule = isSingleModule
                            )
                        }
                    }
                })

    }
}
