/*
 * Forwards loader callbacks to a listener held only through a WeakReference. Once that listener
 * has been garbage-collected, get() returns null and every later callback is dropped without
 * notice.
 */
package app.ad.request

import ad.sdk.AdError
import ad.sdk.AdListener
import ad.sdk.AdLoaderCallback
import ad.data.AdDataList
import ad.data.AdResponse
import java.lang.ref.WeakReference

/**
 *  广告返回监听，内部持有监听者的弱引用
 *
 * @param listener 用户返回的监听者
 */
internal class WeakAdListener(private val listener: WeakReference<AdLoaderCallback.LoadListener>)
    : AdListener() {

    /**
     *  收到错误，做转发，不做其他逻辑
     */
    override fun onAdLoaded(error: AdError) {
        listener.get()?.onLoaded(error)
    }

    /**
     *  收到结果， 转发，不做其他逻辑
     */
    override fun onAdFailed(result: AdDataList) {
        // The AdResponse is built only while the listener is still reachable.
        listener.get()?.onFailed(AdResponse(result))
    }
}
