/*
 * Plays a recorded video from the page in the app's player. The path is first stored in
 * QuizDialogs, then the router goes to "/app/play/video" with the path as its argument.
 */
package com.alvevel.crazyquiz

import android.text.TextUtils
import analytics.report.JsonMap
import app.util.ContextUtils
import cn.cydevex.web.WebBridge.BridgeHandler
import cn.cydevex.web.WebBridge.ResultCallback
import cn.cydevex.webview.BaseWebView
import app.router2.Router

class PlayVideoHandler(private val webView: BaseWebView) : BridgeHandler {
    override fun handle(param: JsonMap?, resultCallback: ResultCallback?): Boolean {
        param!!
        val path = param.getString("path")
        // An empty or missing path skips playback, but the page is still told it succeeded.
        if (!TextUtils.isEmpty(path)) {
            QuizDialogs.setVideoPath(true, path)
            val activity = ContextUtils.getActivity(webView.context)
            val args = JsonMap()
            args.put("path", path)
            Router.getInstance().navigate(activity, "/app/play/video", args)
        }
        resultCallback?.onSuccess(null)
        return true
    }
}
