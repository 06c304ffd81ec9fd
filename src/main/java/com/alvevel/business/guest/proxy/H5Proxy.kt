/*
 * Turns login outcomes into replies to a web bridge call: success answers with a null result,
 * cancel fails with code 1000, a failed login with code 1001, and showing the one-tap dialog
 * resumes the web view when one was given.
 */
package com.alvevel.business.guest.proxy

import cn.cydevex.web.WebBridge
import cn.cydevex.webview.BaseWebView
import com.alvevel.business.guest.OnAction

class H5Proxy(private val callback: WebBridge.ResultCallback, private val webview: BaseWebView?): OnAction {
    override fun onCancel() {
        callback.onError(WebBridge.BridgeError(null, null, 1000))
    }

    override fun onDismiss() {

    }

    override fun onLoginFail(errmsg: String?, isShanYan: Boolean) {
        callback.onError(WebBridge.BridgeError(null, null, 1001))
    }

    override fun onLoginSuc(isRegister: Boolean, isShanYan: Boolean) {
        callback.onSuccess(null)
    }

    override fun onShowShanyanDlg() {
        webview?.onResumeWebView()
    }
}
