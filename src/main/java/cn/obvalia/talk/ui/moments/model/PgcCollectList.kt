/*
 * Queries the collected-video list from a fixed URL suffix and turns each JSON item into a
 * CollectInfo. Each request asks for 20 items. The increase methods change counters on already
 * loaded items in place. They match every item with the given videoId, not just the first.
 */
package cn.obvalia.talk.ui.moments.model

import app.net.ApiQuery as QueryList
import org.json.JSONObject

class PgcCollectList : QueryList<CollectInfo>(){

    override fun parseItem(`object`: JSONObject?): CollectInfo {
        return com.alvevel.business.util.JsonUtil.fromJson(`object`.toString(), CollectInfo::class.java)

    }

    override fun getQueryUrlSuffix(): String {
        return "/ugc/picvideo/video/collect/list"
    }

    override fun fillQueryBody(`object`: JSONObject) {
        super.fillQueryBody(`object`)
        // Parent fields are written first; put then adds or replaces these two keys.
        `object`.put("limit", 20)
        `object`.put("useId", 1)
    }

    fun increasePlay(videoId: Long) {
        for (info in mItems) {
            if (info.videoId == videoId) {
                info.playCount =info.playCount.plus(1)
                info.userPlayCount = info.userPlayCount.plus(1)
            }
        }
    }

    fun increaseDub(videoId: Long) {
        for (info in mItems) {
            if (info.videoId == videoId) {
                // Plain and perusal dubbing both raise the shared challenge counter by one.
                info.userDubbingCount =info.userDubbingCount.plus(1)
                info.challenge =info.challenge.plus(1)
            }
        }
    }

    fun increasePerusalDub(videoId: Long) {
        for (info in mItems) {
            if (info.videoId == videoId) {
                info.userPerusalCount =info.userPerusalCount.plus(1)
                info.challenge =info.challenge.plus(1)
            }
        }
    }
}
