/*
 * Builds a bridge callback whose request and response hooks record timing. They carry the
 * page-supplied bridgeRequestTime from the call parameters and the native time at which this
 * response was created.
 */
package cn.cydevex.web

class TimedCallResponder(
        private val mBridge: cn.cydevex.web.WebBridge,
        private val call: cn.cydevex.web.WebBridge.BridgeRequest) {

    fun createResponse(): cn.cydevex.web.WebBridge.BridgeCallback {
        // Null when the call has no param.
        val bridgeRequestTime = call.param?.getLongOr("bridgeRequestTime", 0L)
        val requestTime = System.currentTimeMillis()
        val requestCallback = TimedRequestCallback(bridgeRequestTime, requestTime)
        val responseCallback = TimedResponseCallback(bridgeRequestTime, requestTime)
        return cn.cydevex.web.WebBridge.BridgeCallback(mBridge, call, requestCallback, responseCallback)
    }
}
