/*
 * Requests the collect/list endpoint 20 items per page and parses each item with JsonUtil. The
 * increase methods then edit entries already loaded, in place, so the list shows new counts
 * without a new request.
 */
package cn.obvalia.talk.ui.moments.model.pgc

import app.net.ApiQuery
import com.alvevel.business.util.JsonUtil
import org.json.JSONObject

/**
 * 文件描述: 收藏列表
 */
class PgcCollectList : ApiQuery<CollectInfo>() {
    override fun fillQueryBody(obj: JSONObject) {
        super.fillQueryBody(obj)
        // These are put after super runs, so they replace any same keys the base class wrote.
        obj.put("limit", 20)
        obj.put("useId", 1)
    }

    override fun parseItem(obj: JSONObject?): CollectInfo {
        return JsonUtil.fromJson<CollectInfo>(obj.toString(), CollectInfo::class.java)
    }

    override fun getQueryUrlSuffix(): String {
        return "/ugc/picvideo/video/collect/list"
    }

    /**
     * 改变数据
     *
     * @param id 参加音配视的ID
     */
    fun increaseDub(id: Long) {
        // Every entry with this videoId is updated, not only the first. For example,
        // userDubbingCount 3 and challenge 7 become 4 and 8.
        for (info in mItems) {
            if (info.videoId == id) {
                info.userDubbingCount = info.userDubbingCount + 1
                info.challenge = info.challenge + 1
            }
        }
    }

    /**
     * 改变数据
     *
     * @param id  参加音配视的ID
     */
    fun increasePerusalDub(id: Long) {
        for (info in mItems) {
            if (info.videoId == id) {
                info.userPerusalCount = info.userPerusalCount + 1
                info.challenge = info.challenge + 1
            }
        }
    }

    /**
     * 改变数据
     *
     * @param id 参加音配视的ID
     */
    fun increasePlay(id: Long) {
        // Raises the total play count and the user's own play count together. For example,
        // playCount 5 becomes 6 and userPlayCount 2 becomes 3.
        for (info in mItems) {
            if (info.videoId == id) {
                info.playCount = info.playCount + 1
                info.userPlayCount = info.userPlayCount + 1
            }
        }
    }
}
