/*
 * Serves a fixed ad list as an AdProvider, returning the same instance on every call.
 */
package ad.data

import ad.sdk.AdProvider

class AdResponse(private val result1: AdDataList) : AdProvider {
    override fun getAdInfo(): AdDataList = result1
}
