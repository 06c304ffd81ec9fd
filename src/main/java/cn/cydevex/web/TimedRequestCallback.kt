/*
 * Request hook that, given a non-null map, adds both creation-time stamps plus the current time as
 * callbackTime. A null map is left alone, and the result is always null.
 */
package cn.cydevex.web

import analytics.report.JsonMap

internal class TimedRequestCallback(
        private val bridgeRequestTime: Long?,
        private val requestTime: Long) : (JsonMap?) -> Void? {

    override fun invoke(request: JsonMap?): Void? {
        request?.apply {
            val callbackTime = System.currentTimeMillis()
            put("bridgeRequestTime", bridgeRequestTime)
            put("requestTime", requestTime)
            put("callbackTime", callbackTime)
        }
        return null
    }
}
