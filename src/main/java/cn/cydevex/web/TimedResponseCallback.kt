/*
 * Response hook that sets the error's extra to a new map of bridgeRequestTime, requestTime and the
 * current callbackTime, replacing any earlier extra. When the error is null, the map is built but
 * dropped.
 */
package cn.cydevex.web

internal class TimedResponseCallback(
        private val bridgeRequestTime: Long?,
        private val requestTime: Long) : (cn.cydevex.web.WebBridge.BridgeError?) -> Void? {

    override fun invoke(error: cn.cydevex.web.WebBridge.BridgeError?): Void? {
        val callbackTime = System.currentTimeMillis()
        val extra = hashMapOf<String, Any?>(
                "bridgeRequestTime" to bridgeRequestTime,
                "requestTime" to requestTime,
                "callbackTime" to callbackTime)
        error?.extra = extra
        return null
    }
}
