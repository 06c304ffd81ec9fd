/*
 * Queries video items from a list endpoint and keeps their counters in step with local actions.
 * The query body asks for up to 20 items with useId 1, and each JSON item is mapped to
 * PgcVideoInfo. The increase and notify methods patch every loaded item whose videoId matches, so
 * counts change in place without a new request.
 */
package cn.obvalia.talk.ui.moments.model

import app.net.ApiQuery
import org.json.JSONObject

class PgcRecList : ApiQuery<PgcVideoInfo>() {
    override fun getQueryUrlSuffix(): String {
        return "/ugc/picvideo/video/use/list"
    }

    override fun fillQueryBody(jsonObject: JSONObject) {
        super.fillQueryBody(jsonObject)
        jsonObject.put("limit", 20)
        jsonObject.put("useId", 1)
    }

    override fun parseItem(jsonObject: JSONObject?): PgcVideoInfo? {
        return com.alvevel.business.util.JsonUtil.fromJson(jsonObject.toString(), PgcVideoInfo::class.java)
    }

    fun increasePlay(videoId: Long) {
        mItems.forEach {
            if (it.videoId == videoId) {
                it.playCount += 1
                it.userPlayCount += 1
            }
        }
    }

    fun increaseDub(videoId: Long) {
        mItems.forEach {
            if (it.videoId == videoId) {
                it.userDubbingCount += 1
                // Standard and perusal dubbing both add one to challenge, but each bumps its own
                // user counter.
                it.challenge += 1
            }
        }
    }

    fun increasePerusalDub(videoId: Long) {
        mItems.forEach {
            if (it.videoId == videoId) {
                it.userPerusalCount += 1
                it.challenge += 1
            }
        }
    }

    fun notifyCollectCount(videoId: Long, collectCnt: Long) {
        mItems.forEach {
            if (it.videoId == videoId) {
                it.collectCnt = collectCnt
            }
        }
    }
}
