/*
 * Top-level entry points that delegate to AdManager. init calls callback.onSuccess right after
 * AdManager.init returns.
 */
package ad.sdk

import android.content.Context

fun getAdService(): AdLoaderCallback = AdManager.getAdService()

fun init(context: Context, config: AdConfig, callback: SuccessCallback) {
    AdManager.init(context, config)
    callback.onSuccess()
}

fun trackEvent(trackParams: TrackParams) = AdManager.trackEvent(trackParams)
