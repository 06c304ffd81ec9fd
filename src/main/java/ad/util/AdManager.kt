/*
 * Gates ad loads. init attaches a StrategyStorage to the StrategyManager, and requestAd loads only
 * when the strategy allows that position; refused requests never reach the listener.
 */
package ad.util

import ad.sdk.AdLoaderCallback
import ad.sdk.AdRequest
import ad.sdk.getAdService

object AdManager {

    private val strategyManager = StrategyManager()
    private val storage = StrategyStorage()

    fun init() {
        strategyManager.init(storage)
    }

    fun requestAd(params: AdRequest, listener: AdLoaderCallback.LoadListener) {
        if (strategyManager.shouldShowAd(params.posId)) {
            getAdService().load(params, listener)
        }
    }

}
