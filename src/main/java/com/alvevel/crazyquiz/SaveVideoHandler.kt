/*
 * Passes the page's video path to QuizDialogs.saveVideo and returns true; no result is sent back
 * to the page.
 */
package com.alvevel.crazyquiz

import analytics.report.JsonMap
import cn.cydevex.web.WebBridge.BridgeHandler
import cn.cydevex.web.WebBridge.ResultCallback

object SaveVideoHandler : BridgeHandler {
    override fun handle(param: JsonMap?, resultCallback: ResultCallback?): Boolean {
        param!!
        val path = param.getString("path")
        QuizDialogs.saveVideo(path)
        return true
    }
}
