/*
 * Builds ad requests from device and app details, sends them to the ad list endpoint and reports
 * the outcome to the caller's AdListener. init stores the app name, token and tracker, then
 * rebuilds the data callbacks, and requestAd is meant to follow it. A successful reply is either
 * parsed by the request's own listener, or filtered, grouped by format and fanned out to the
 * matching callbacks, one of which supplies the final list.
 */
package ad.request

import ad.data.AdDataList
import ad.data.AdEntity
import ad.data.AdTracker
import ad.data2.AdHolder
import ad.data2.TrackerAdStrategy
import ad.data2.UrlAdStrategy
import ad.sdk.AdConfig
import ad.sdk.AdError
import ad.sdk.AdFormat
import ad.sdk.AdListener
import ad.sdk.AdType
import ad.sdk.AdRequest
import ad.sdk.buildAdTag
import ad.sdk.getCarrier
import ad.sdk.getAppVersion
import ad.sdk.createReqId
import ad.sdk.getDeviceId
import ad.sdk.getDeviceModel
import ad.sdk.getDeviceBrand2
import ad.sdk.getLastLocation
import ad.sdk.getNetworkType
import ad.sdk.getOsVersion
import ad.sdk.getPackageName
import ad.sdk.getScreenHeight
import ad.sdk.getScreenWidth
import ad.sdk.signRequest
import ad.sdk.getUserAgent
import app.ad.filter.EmptyEntFilter
import app.ad.filter.ShowTypeFilter
import app.net.ApiClient
import android.content.Context
import com.alvevel.business.adsdk.data.net.ADNetData
import com.alvevel.business.util.JsonUtil
import com.obvalia.network.HttpTask
import com.obvalia.utils.device.OaidHelper
import h.c.a.ads.net.AdDataCallback
import org.json.JSONObject

class AdLoader {

    /**
     * Tracker set in init; when present, a TrackerAdStrategy wrapping it is registered as a data
     * callback.
     */
    private var storage: AdTracker? = null

    /**
     * Filled by the OAID callback started in init; each request sends whatever value this field
     * holds when the body is built.
     */
    private var oaid = ""
    private var appName = ""
    private var auth = ""
    /**
     * Callbacks that receive grouped ad data, guarded by their own lock because the list is
     * rebuilt in init and walked for each reply.
     */
    private val listeners = ArrayList<AdDataCallback>()
    private val filter = EmptyEntFilter()
    /**
     * Keeps the ad format as state, so loadAds sets it right before calling filterByType.
     */
    private val processor: ShowTypeFilter = ShowTypeFilter()

    /**
     * Returns null if any put or helper call throws, dropping the whole body rather than sending a
     * partial one.
     */
    private fun buildRequestJson(param: AdRequest): JSONObject? {
        val json = JSONObject()
        try {
            json.put("num", param.count)
            json.put("pack_name", getPackageName())
            json.put("ua", getUserAgent())
            json.put("android_id", getDeviceId())
            json.put("app_name", appName)
            json.put("business", buildAdTag(param.posId))
            json.put("carrier", getCarrier())
            json.put("dpi", getNetworkType())
            json.put("device_vendor", getDeviceBrand2())
            // The signature is derived from the position id and the token saved in init.
            json.put("auth", signRequest(param.posId, auth))
            json.put("imei", getOsVersion())
            json.put("imsi", getAppVersion())
            json.put("mac", getDeviceModel())
            json.put("oaid", oaid)
            json.put("os", "Android")
            json.put("position_id", param.posId)
            json.put("request_id", createReqId(param.posId))
            json.put("screen_width", getScreenWidth())
            json.put("screen_height", getScreenHeight())
            val location = getLastLocation(param.activity)
            // Without a known location, both lat and lon are sent as -1.
            if (null != location) {
                json.put("lat", location.latitude)
                json.put("lon", location.longitude)
            } else {
                json.put("lat", -1)
                json.put("lon", -1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return json
    }

    /**
     * Order matters because in loadAds the last matching callback that is an AdHolder supplies the
     * result; the tracker strategy is added only when storage is set.
     */
    private fun refreshListeners() {
        synchronized(listeners) {
            listeners.clear()
            storage?.let {
                listeners.add(TrackerAdStrategy(it))
            }
            listeners.add(UrlAdStrategy())
        }
    }

    private fun loadAds(param: AdRequest, type: AdFormat, callback: AdListener) {
        // json is null when building failed, and it is passed to the request as is.
        val json = buildRequestJson(param)
        ApiClient.requestWithTag(
            "adSDK",
            "/adfish/adengineapi/ad/list",
            json,
            object : HttpTask.TaskFinishListener {
                override fun onTaskFinish(task: HttpTask?) {
                    val res = task!!.response
                    if (res.success) {
                        val data = res.data
                        var result: List<AdEntity>? = null
                        // A request listener that returns a non-null list short-circuits
                        // everything below: that list is wrapped and handed to callback.onAdFailed
                        // without any filtering.
                        param.listener?.let {
                            result = it.parseAds(data)
                        }
                        if (null != result) {
                            callback.onAdFailed(AdDataList(result!!))
                        } else {
                            val adData = JsonUtil.fromJson(data.toString(), ADNetData::class.java)
                            //过滤出错误数据
                            val nonEmptyData = filter.filterEmpty(adData)
                            // Code -1000 is reported when nothing survives the empty filter, the
                            // format grouping or the callback dispatch.
                            if (null == nonEmptyData) {
                                callback.onAdLoaded(AdError(-1000, "error msg"))
                                return
                            }
                            processor.setType(type)
                            //按样式分类
                            val dd = processor.filterByType(nonEmptyData)
                            if (null == dd) {
                                callback.onAdLoaded(AdError(-1000, "error msg"))
                                return
                            }
                            //将结果分发给各个处理器对数据进行处理
                            var localData: AdDataList? = null
                            synchronized(listeners) {
                                listeners.forEach {
                                    // A callback takes part when its adType is AD_TYPE_ALL or
                                    // equals the request's type. Each one receives dd, and each
                                    // AdHolder overwrites localData, so the last in list order
                                    // decides. Before init the list is empty, so the reply ends in
                                    // the -1000 error.
                                    if (it.adType == AdType.AD_TYPE_ALL || it.adType == param.type) {
                                        it.onDataReceived(dd)
                                        if (it is AdHolder) {
                                            localData = it.getAdData()
                                        }
                                    }
                                }
                            }
                            localData?.also { d ->
                                callback.onAdFailed(d)
                            } ?: run {
                                callback.onAdLoaded(AdError(-1000, "error msg"))
                            }
                        }
                    } else {
                        // A failed response forwards its own error code and message.
                        callback.onAdLoaded(AdError(res.errorCode, res.errMsg()))
                    }
                }
            })
    }

    /**
     * An OAID lookup that throws is caught and leaves oaid empty, and the other settings are
     * applied regardless; refreshListeners must run after storage is assigned so the tracker
     * callback is included.
     */
    fun init(context: Context, adConfig: AdConfig, adStorage: AdTracker) {
        try {
            OaidHelper.getOaid(context, object : OaidHelper.OaidCallback {
                override fun onOaid(id: String) {
                    oaid = id
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            oaid = ""
        }

        this.appName = adConfig.appName
        this.auth = adConfig.token
        this.storage = adStorage
        refreshListeners()
    }

    /**
     * Delegates straight to loadAds, and the outcome is reported only through callback.
     */
    fun requestAd(param: AdRequest, type: AdFormat, callback: AdListener) {
        loadAds(param, type, callback)
    }
}
