/*
 * Pages videos through ApiQuery, sending flag and gid with a page size of 20. A successful
 * response fills the shared item list. On the first page, a week-sign entry built from sign_info
 * is placed first as a synthetic item of type 99. The other public methods update matching items
 * in place after local actions, match by video id, and do not call notifyListUpdate themselves.
 */
package cn.obvalia.talk.ui.moments.model.pgc

import com.alvevel.business.util.JsonUtil
import com.obvalia.utils.Logger2

import app.EventTracker
import app.net.ApiQuery

import org.json.JSONArray
import org.json.JSONObject

class PgcRecList(val flag: Long, private val gid: Long) : ApiQuery<PgcVideoInfo>(){
    private var mRespHasMore = false

    /**
     * Only the synthetic type-99 row carries signWeek, and its status is copied from signedData
     * when the video ids match.
     */
    fun changeDataOfSignWeek(signedData: PgcSignedData) {
        for (info in mItems) {
            if (info.itemType != null && info.itemType == 99 &&
                    info.signWeek != null) {
                info.signWeek?.let {
                    if (it.videoid == signedData.videoId) {
                        it.status = signedData.status
                    }
                }
            }
        }
    }

    /**
     * The more flag is also reset, so hasMore stays false until the next response arrives.
     */
    override fun clear() {
        super.clear()
        mRespHasMore = false
    }

    override fun handleQueryErrorResult(errMsg: String?) {
        super.handleQueryErrorResult(errMsg)

        // Each failure is logged with its message, which is empty when null, together with the
        // endpoint suffix.
        EventTracker.logEvent("趣配音列表页", "页面请求失败", JSONObject().put("error", errMsg ?: "").put("url", queryUrlSuffix).toString())
    }

    override fun fillQueryBody(body: JSONObject) {
        super.fillQueryBody(body)
        body.put("limit", 20)
        body.put("useId", 1)
        body.put("flag", flag)
        body.put("gid", gid)
    }

    override fun handleQuerySuccResult(res: JSONObject?) {
        res?.let {
            if (it.has("ext")) {
                parseExtension(it.optJSONObject("ext"))
            }
            if (!isQueryMore) {
                mItems.clear()
            }

            var body: JSONObject? = it
            // Only a body wrapped in "ent" goes through parseNotItemEntityBeforeItems, and an
            // unwrapped body skips that step.
            if (it.has("ent")) {
                body = it.optJSONObject("ent")
                parseNotItemEntityBeforeItems(body)
            }

            mRespOffset = body!!.optLong("offset")
            val optInt = body.optInt("more")
            mRespHasMore = optInt == 1 || body.optBoolean("more")
            Logger2.d("more = " + mRespHasMore)
            val signInfo = body.optJSONObject("sign_info")
            // The sign row is added only while the list is still empty, so it stays first and is
            // not repeated on later pages.
            if (signInfo != null && itemCount() == 0) {
                val signWeek = JsonUtil.fromJson(signInfo.toString(), PgcSignWeekInfo::class.java)
                val video = PgcVideoInfo()
                video.signWeek = signWeek
                video.itemType = 99
                addToList(video)
            }

            val array = body.optJSONArray("items") as? JSONArray
            if (array != null) {
                for (i in 0..(array.length() - 1)) {
                    // Null entries and items already in the list are skipped.
                    val itemResp = array.optJSONObject(i) as? JSONObject
                    if (itemResp == null) {
                        continue
                    }
                    val item = parseItem(itemResp)
                    if (item != null && !alreadyContainsItem(item)) {
                        addToList(item)
                    }
                }
            }

            notifyListUpdate()
        }
    }

    override fun hasMore(): Boolean {
        return mRespHasMore
    }

    /**
     * Each dubbing raises both the user's count and the challenge total on every item with that
     * id.
     */
    fun increaseDub(id: Long) {
        for (info in mItems) {
            if (info.videoId == id) {
                info.userDubbingCount = info.userDubbingCount + 1
                info.challenge = info.challenge + 1
            }
        }
    }

    /**
     * This works like increaseDub but raises the perusal count instead of the dubbing count.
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
     * Raises both the overall play count and the user's play count.
     */
    fun increasePlay(id: Long) {
        for (info in mItems) {
            if (info.videoId == id) {
                info.playCount = info.playCount + 1
                info.userPlayCount = info.userPlayCount + 1
            }
        }
    }

    override fun parseItem(obj: JSONObject?): PgcVideoInfo? {
        return JsonUtil.fromJson(obj.toString(), PgcVideoInfo::class.java)
    }

    /**
     * Sets the count passed in directly rather than incrementing it, together with the collect
     * status.
     */
    fun notifyCollectCount(id: Long, count: Long, collectStatus: Boolean) {
        for (info in mItems) {
            if (info.videoId == id) {
                info.collectCnt = count
                info.collectStatus = collectStatus
            }
        }
    }

    override fun getQueryUrlSuffix(): String {
        return "/ugc/picvideo/video/use/list"
    }
}
