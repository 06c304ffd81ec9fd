/*
 * Picks the responder that builds a bridge call's callback. It uses the timed one when the shared
 * class-level flag is on and the call is not http.post, and the plain one otherwise.
 */
package cn.cydevex.web

class WebCallRouter(private val mBridge: cn.cydevex.web.WebBridge, private val call: cn.cydevex.web.WebBridge.BridgeRequest) {

    companion object {
        private var timedBridgeEnabled = false

        private val timedBridgeExceptMethods = setOf(
            "http.post",
            "core.info",
            "audio.checkPermission",
            "audio.startRecord",
            "audio.stopRecord"
        )
    }

    fun createResponse(): cn.cydevex.web.WebBridge.BridgeCallback {
        // Module and method joined by a dot; module "http" with method "post" gives "http.post".
        val key = "${call.module}.${call.method}"
        return if (timedBridgeEnabled && key != "http.post") {
            TimedCallResponder(mBridge, call).createResponse()
        } else {
            PlainCallResponder(mBridge, call).createResponse()
        }
    }
}
