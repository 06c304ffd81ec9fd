/*
 * Moves to the next level when the page asks. It tags stats with the challenge id and retain value
 * 3, then opens the English or the default home screen at the requested game and level. It closes
 * the current activity only after that launch happens.
 */
package com.alvevel.crazyquiz

import android.text.TextUtils
import analytics.report.JsonMap
import app.util.ContextUtils
import cn.cydevex.web.WebBridge.BridgeHandler
import cn.cydevex.web.WebBridge.ResultCallback
import cn.cydevex.webview.BaseWebView

class NextLevelHandler(private val webView: BaseWebView) : BridgeHandler {
    override fun handle(param: JsonMap?, resultCallback: ResultCallback?): Boolean {
        // A null param throws here, so the page must always send arguments.
        param!!
        val game_id = param.getLong("game_id")
        val level_id = param.getLong("level_id")
        val challenge_id = param.getString("challenge_id")
        val game_type = param.getString("game_type")
        CrazyQuizStats.setFromChallengeId(challenge_id)
        CrazyQuizStats.setRetainFunc(3)
        val activity = ContextUtils.getActivity(webView.context)

        // The page sends back the game_type it was opened with ("en" or "cn"); "game_en" is the
        // app's own key for the English game.
        if (TextUtils.equals(game_type, "en") || TextUtils.equals(game_type, "game_en")) {
            // hasReported is checked first, so the unlock dialog appears only once a report
            // exists. The level opens when nothing is reported or when the dialog returns true;
            // otherwise the activity stays open, and the page is still told it succeeded.
            if (!CrazyQuizStats.hasReported || QuizDialogs.showUnlockAllLevelDialog(activity, true, false)) {
                CrazyQuizHomeEnActivity.launchLevel(activity, game_id, level_id)
                activity.finish()
            }
        } else {
            CrazyQuizHomeActivity.startGameAtLevel(activity, game_id, level_id)
            activity.finish()
        }
        resultCallback?.onSuccess(null)
        return true
    }
}
