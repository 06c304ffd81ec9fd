/*
 * Answers the page's stop-recording request by reporting success at once; it ignores param and
 * does no native work.
 */
package com.alvevel.crazyquiz

import analytics.report.JsonMap
import cn.cydevex.web.WebBridge.BridgeHandler
import cn.cydevex.web.WebBridge.ResultCallback

object StopRecorderHandler : BridgeHandler {
    override fun handle(param: JsonMap?, resultCallback: ResultCallback?): Boolean {
        resultCallback?.onSuccess(null)
        return true
    }
}
