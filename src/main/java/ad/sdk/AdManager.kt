/*
 * One process-wide object wires the SDK together. init clears the TrackCache and initializes
 * AdLoader with the context, the config and that cache. It then gives the same cache to
 * TrackReporter and sets the AdLoader as executor of both requesters.
 */
package ad.sdk

import android.content.Context
import ad.data.TrackCache
import ad.request.AdLoader
import app.ad.request.DialogAdRequester
import app.ad.request.KingKongAdRequester
import app.ad.tracking.TrackReporter
import com.obvalia.utils.Logger2

internal object AdManager {
    private val adLoader = AdLoader()
    private val eventTracker = TrackReporter()
    private val adCache = TrackCache()

    fun init(context: Context, adConfig: AdConfig) {
        Logger2.log("XUE  init ad manager ......")
        adCache.clear()
        adLoader.init(context, adConfig, adCache)
        eventTracker.setStorage(adCache)
        adRenderer.setExecutor(adLoader)
        impressionHandler.setExecutor(adLoader)
    }

    fun trackEvent(trackParams: TrackParams) = eventTracker.report(trackParams)

    /**
     * Returns the same DialogAdRequester instance on every call.
     */
    fun getAdService(): AdLoaderCallback = adRenderer

    private val adRenderer = DialogAdRequester()
    private val impressionHandler = KingKongAdRequester()
}
