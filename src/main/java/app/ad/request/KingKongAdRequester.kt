/*
 * Sends KingKong-format ad requests through the AdLoader given to setExecutor. The caller's
 * listener is held strongly by a private wrapper that forwards both callbacks. Before setExecutor
 * is called, load does nothing.
 */
package app.ad.request

import ad.sdk.AdError
import ad.sdk.AdFormat
import ad.sdk.AdListener
import ad.sdk.AdLoaderCallback
import ad.sdk.AdRequest
import ad.data.AdDataList
import ad.data.AdResponse
import ad.request.AdLoader

class KingKongAdRequester : AdLoaderCallback {

    private var executor: AdLoader? = null

    override fun load(params: AdRequest, listener: AdLoaderCallback.LoadListener) {
        // The wrapper keeps a strong reference, so the listener cannot be collected while the
        // wrapper is reachable.
        executor?.requestAd(params, AdFormat.TYPE_KINGKONG, KingKongAdListener(listener))
    }

    fun setExecutor(executor: AdLoader) {
        this.executor = executor
    }

    /**
     *  广告返回监听，直接持有用户的监听者
     *
     * @param listener 用户返回的监听者
     */
    private class KingKongAdListener(private val listener: AdLoaderCallback.LoadListener)
        : AdListener() {

        /**
         *  收到错误，做转发，不做其他逻辑
         */
        override fun onAdLoaded(error: AdError) {
            // The AdError is passed to onLoaded unchanged.
            listener.onLoaded(error)
        }

        /**
         *  收到结果， 转发，不做其他逻辑
         */
        override fun onAdFailed(result: AdDataList) {
            // The result list is wrapped in a new AdResponse before it reaches onFailed.
            listener.onFailed(AdResponse(result))
        }
    }

}
