/*
 * Sends dialog-format ad requests through the AdLoader given to setExecutor, wrapping the caller's
 * listener in a WeakAdListener. Before setExecutor is called, load does nothing and the listener
 * is never called.
 */
package app.ad.request

import ad.sdk.AdFormat
import ad.sdk.AdLoaderCallback
import ad.sdk.AdRequest
import ad.request.AdLoader
import java.lang.ref.WeakReference

class DialogAdRequester : AdLoaderCallback {

    private var executor: AdLoader? = null

    override fun load(params: AdRequest, listener: AdLoaderCallback.LoadListener) {
        executor?.requestAd(params, AdFormat.TYPE_DIALOG, WeakAdListener(WeakReference(listener)))
    }

    fun setExecutor(executor: AdLoader) {
        this.executor = executor
    }
}
