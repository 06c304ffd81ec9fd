/*
 * Records a back-button press from the page in CrazyQuizStats, with the sent challenge id and
 * source value 2, then reports success to the page.
 */
package com.alvevel.crazyquiz

import analytics.report.JsonMap
import cn.cydevex.web.WebBridge.BridgeHandler
import cn.cydevex.web.WebBridge.ResultCallback

object BackButtonHandler : BridgeHandler {
    override fun handle(param: JsonMap?, resultCallback: ResultCallback?): Boolean {
        param!!
        CrazyQuizStats.setFromChallengeId(param.getString("challenge_id"))
        CrazyQuizStats.setFromFunc(2)
        resultCallback?.onSuccess(null)
        return true
    }
}
