/*
 * Registers a router path that starts the guest dialog flow from a web page. invoke adds the path
 * to the shared Router. When that path is opened, the handler reads back the callback and web view
 * that GuestWebBridge put into the route parameters and passes them to GuestDiaProcessor.
 */
package com.obvalia.login.v2.login.config

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.callback.registry.ActionCallback
import cn.cydevex.web.WebBridge
import cn.cydevex.webview.BaseWebView
import com.alvevel.business.guest.processor.GuestDiaProcessor
import analytics.report.JsonMap
import app.router2.Router

class GuestRouteRegistrar : ActionCallback {

    private fun registerRoutes() {
        Router.getInstance().register("/reading/login/tourist", TouristRouteHandler())
    }

    override fun invoke() {
        registerRoutes()
    }

    private class TouristRouteHandler : Router.ActivityRoute() {
        override fun handle(activity: Activity, param: JsonMap): Boolean {
            val callback = param.getObject("guest_callback")
            val webView = param.getObject("guest_webview")
            // Nothing happens unless the activity is a FragmentActivity and the callback has the
            // bridge's result type. The web view is optional and is passed as null when it is
            // absent.
            if (activity is FragmentActivity && callback is WebBridge.ResultCallback) {
                if (webView is BaseWebView) {
                    GuestDiaProcessor.processH5Dia(activity, callback, webView)
                } else {
                    GuestDiaProcessor.processH5Dia(activity, callback, null)
                }
            }
            return false
        }
    }
}
