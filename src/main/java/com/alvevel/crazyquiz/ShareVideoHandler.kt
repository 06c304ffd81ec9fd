/*
 * Saves and shares a recorded video from the page through QuizDialogs, publishing by default
 * unless the page sends needPublish as false.
 */
package com.alvevel.crazyquiz

import android.text.TextUtils
import analytics.report.JsonMap
import app.util.ContextUtils
import cn.cydevex.web.WebBridge.BridgeHandler
import cn.cydevex.web.WebBridge.ResultCallback
import cn.cydevex.webview.BaseWebView

class ShareVideoHandler(private val webView: BaseWebView) : BridgeHandler {
    override fun handle(param: JsonMap?, resultCallback: ResultCallback?): Boolean {
        param!!
        val path = param.getString("path")
        val needPublish = param.getBooleanOr("needPublish", true)
        val activity = ContextUtils.getActivity(webView.context)
        // An empty path or a missing activity reports an error to the page; otherwise success is
        // reported right after the share call.
        if (TextUtils.isEmpty(path) || activity == null) {
            resultCallback!!.onError(null)
        } else {
            QuizDialogs.saveVideoAndShare(path, needPublish, activity)
            resultCallback!!.onSuccess(null)
        }
        return true
    }
}
