/*
 * Replays a level when the page asks. It tags stats with the challenge id and retain value 2,
 * closes the current activity, and relaunches the English or the default home screen at the same
 * game, level and word.
 */
package com.alvevel.crazyquiz

import android.text.TextUtils
import analytics.report.JsonMap
import app.util.ContextUtils
import cn.cydevex.web.WebBridge.BridgeHandler
import cn.cydevex.web.WebBridge.ResultCallback
import cn.cydevex.webview.BaseWebView

class RepeatLevelHandler(private val webView: BaseWebView) : BridgeHandler {
    override fun handle(param: JsonMap?, resultCallback: ResultCallback?): Boolean {
        param!!
        val game_id = param.getLong("game_id")
        val level_id = param.getLong("level_id")
        // word_id is optional; when it is absent, the launch gets 0.
        val word_id = param.getLongOr("word_id", 0L)
        val challenge_id = param.getString("challenge_id")
        val game_type = param.getString("game_type")
        CrazyQuizStats.setFromChallengeId(challenge_id)
        CrazyQuizStats.setRetainFunc(2)
        val activity = ContextUtils.getActivity(webView.context)
        // finish only schedules the close, so the activity can still serve as the context for the
        // launch below; a null activity skips finish.
        activity?.finish()

        // "en" (the game_type the page was opened with) or "game_en" opens the English screen.
        // Any other or missing type uses the default home screen.
        if (TextUtils.equals(game_type, "en") || TextUtils.equals(game_type, "game_en")) {
            CrazyQuizHomeEnActivity.launchCurrentLevel(activity, game_id, level_id, word_id)
        } else {
            CrazyQuizHomeActivity.startGameWithWord(activity, game_id, level_id, word_id)
        }

        resultCallback?.onSuccess(null)
        return true
    }
}
