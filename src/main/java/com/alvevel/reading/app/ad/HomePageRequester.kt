package com.alvevel.reading.app.ad

import app.net.ApiClient
import app.network.NetworkErrorBean
import com.alvevel.business.util.NetworkCache
import com.alvevel.reading.app.homepage.HomepageDataListener
import com.alvevel.reading.app.homepage.data.HomePageRequestType
import com.obvalia.network.HttpTask
import org.json.JSONObject

/**
 * Sends the home page requests built by HomePageViewModel ("ids", "limit", "offset",
 * "module_types", "module_type") and hands the reply's data to the listener, tagged with the
 * request type. A full-page reply fetched through requestCached is also kept as the "cache_home"
 * cache, which HomePageViewModel shows first on the next start.
 */
object HomePageRequester {

    /** The home page endpoint that takes "module_types", "offset" and "limit". */
    private const val HOME_PAGE_PATH = "/ugc/daltenix/v2/homepage/get"
    private const val HOME_CACHE = "cache_home"

    fun requestData(
            listener: HomepageDataListener,
            json: JSONObject,
            requestType: HomePageRequestType,
            isSingleModule: Boolean = false
    ) {
        request(listener, json, requestType, false)
    }

    /**
     * Like requestData; a successful full-page reply (not a single module) replaces the cache.
     */
    fun requestCached(
            listener: HomepageDataListener,
            json: JSONObject,
            requestType: HomePageRequestType,
            isSingleModule: Boolean = false
    ) {
        request(listener, json, requestType, !isSingleModule)
    }

    private fun request(
            listener: HomepageDataListener,
            json: JSONObject,
            requestType: HomePageRequestType,
            saveCache: Boolean
    ) {
        ApiClient.request(HOME_PAGE_PATH, json, HttpTask.TaskFinishListener { task ->
            val result = task.response
            if (result.success && result.data != null) {
                if (saveCache) {
                    NetworkCache.saveCache(HOME_CACHE, result.data)
                }
                listener.onHomepageData(requestType, result.data)
            } else {
                listener.onError(NetworkErrorBean(result.errorCode, result.errMsg()))
            }
        })
    }
}
