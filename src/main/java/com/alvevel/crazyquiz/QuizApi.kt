/*
 * Wraps each quiz backend endpoint in one call. Each method serializes its request model to JSON
 * with JsonUtil, wraps that in a JSONObject and passes it to ApiClient.requestWithTag along with
 * the caller's tag and a callback typed to the expected response model. The object keeps no state
 * between calls, so the methods are independent and can be called in any order.
 */
package com.alvevel.crazyquiz

import com.alvevel.business.util.JsonUtil
import com.alvevel.crazyquiz.callback.BoardRequestCallback
import com.alvevel.crazyquiz.model.AccessTokenRequest
import com.alvevel.crazyquiz.model.AdInfo
import com.alvevel.crazyquiz.model.BoardRequest
import com.alvevel.crazyquiz.model.BoardResponse
import com.alvevel.crazyquiz.model.CardDataResponse
import com.alvevel.crazyquiz.model.CardRequest
import com.alvevel.crazyquiz.model.GameResultRequest
import com.alvevel.crazyquiz.model.GameResultResponse
import com.alvevel.crazyquiz.model.LevelRequest
import com.alvevel.crazyquiz.model.QuizListData
import com.alvevel.crazyquiz.model.VideoListRequest
import com.alvevel.crazyquiz.model.VideoListResponse
import org.json.JSONObject
import app.net.ApiClient

object QuizApi {

    /**
     * The only method that builds its own request instead of taking one from the caller. The tag
     * is passed to ApiClient unchanged, as in every other method here.
     */
    fun fetchAccessToken(tag: Any?, callback: BoardRequestCallback<AdInfo>) {
        val req = AccessTokenRequest()
        // Only the provider field is set, and it always gets this fixed value, so every access
        // token request sends the same body apart from the defaults of AccessTokenRequest.
        req.provider = "aliyuncs"
        ApiClient.requestWithTag(
            tag,
            "/aiagentapi/base/aiagent/access_token/get",
            JSONObject(JsonUtil.toJson(req)),
            callback
        )
    }

    /**
     * The BoardRequest is sent exactly as the caller filled it in. QuizDialogs.showRankDialog
     * builds one from a challenge id and a game id before passing it to the rank view.
     */
    fun fetchChallengeRank(
        tag: Any?,
        request: BoardRequest,
        callback: BoardRequestCallback<BoardResponse>
    ) {
        ApiClient.requestWithTag(
            tag,
            "/ugc/daltenix/challenge/game/rank/get",
            JSONObject(JsonUtil.toJson(request)),
            callback
        )
    }

    fun fetchGameVideo(
        tag: Any?,
        request: VideoListRequest,
        callback: BoardRequestCallback<VideoListResponse>
    ) {
        ApiClient.requestWithTag(
            tag,
            "/ugc/daltenix/challenge/game/video/get",
            JSONObject(JsonUtil.toJson(request)),
            callback
        )
    }

    fun fetchGameResource(
        tag: Any?,
        request: LevelRequest,
        callback: BoardRequestCallback<QuizListData>
    ) {
        ApiClient.requestWithTag(
            tag,
            "/ugc/daltenix/challenge/game/resource",
            JSONObject(JsonUtil.toJson(request)),
            callback
        )
    }

    fun fetchHomepage(
        tag: Any?,
        request: CardRequest,
        callback: BoardRequestCallback<CardDataResponse>
    ) {
        ApiClient.requestWithTag(
            tag,
            "/ugc/daltenix/challenge/game/homepage",
            JSONObject(JsonUtil.toJson(request)),
            callback
        )
    }

    /**
     * Follows the same JSON request path as the fetch methods. The result comes back to the caller
     * as a GameResultResponse through the callback.
     */
    fun setGameResult(
        tag: Any?,
        request: GameResultRequest,
        callback: BoardRequestCallback<GameResultResponse>
    ) {
        ApiClient.requestWithTag(
            tag,
            "/ugc/daltenix/challenge/game/result/set",
            JSONObject(JsonUtil.toJson(request)),
            callback
        )
    }
}
