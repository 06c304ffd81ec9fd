/*
 * Builds a bridge callback with no request or response hook, passing null for both.
 */
package cn.cydevex.web

class PlainCallResponder(
        private val mBridge: cn.cydevex.web.WebBridge,
        private val call: cn.cydevex.web.WebBridge.BridgeRequest) {

    fun createResponse(): cn.cydevex.web.WebBridge.BridgeCallback {
        return cn.cydevex.web.WebBridge.BridgeCallback(mBridge, call, null, null)
    }
}
