/*
 * Lets a web page ask the app to show the guest register dialog. bindWebView adds a JS handler to
 * the web view. When the page calls that handler, it keeps the result callback and opens the
 * tourist route with the web view and callback as parameters, which GuestRouteRegistrar's handler
 * reads back.
 */
package com.obvalia.login.v2.login.config

import android.app.Activity
import app.widget.ViewUtils
import cn.cydevex.web.WebBridge
import cn.cydevex.webview.BaseWebView
import analytics.report.JsonMap
import app.router2.Router
import java.lang.ref.WeakReference

class GuestWebBridge {

    private var callback: WebBridge.ResultCallback? = null

    /**
     * This is set only in bindWebView when a web view is given. That is also the only time the
     * handler that reads it is added, so it is initialized before any read.
     */
    private lateinit var weakActivity: WeakReference<Activity>

    fun bindWebView(webView: BaseWebView?) {
        webView?.let {
            weakActivity = WeakReference(ViewUtils.getActivity(it))
            it.addJsHandler("guest_mode", "show_register_dialog",
                object : WebBridge.BridgeHandler {
                    override fun handle(param: JsonMap, resultCallback: WebBridge.ResultCallback): Boolean {
                        // Each call from the page replaces the kept callback, so only the latest
                        // request's callback is held.
                        callback = resultCallback
                        val activity = weakActivity.get()
                        // If the activity has been collected, no route is opened, but the call
                        // still reports true.
                        activity?.let {
                            val map = JsonMap().apply {
                                put("guest_webview", webView)
                                put("guest_callback", callback)
                            }
                            Router.getInstance().open(activity, "/reading/login/tourist", map)
                        }
                        return true
                    }
                })
        }
    }
}
