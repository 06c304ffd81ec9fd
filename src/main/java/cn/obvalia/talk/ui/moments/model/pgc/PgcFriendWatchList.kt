/*
 * Loads the friend works list 20 items per page and fills mItems from the response's items first
 * and its recommends second. Request failures are logged to EventTracker. A successful response
 * also sets the share fields, the paging state and isEmpty, calls the has-new listener when unread
 * is true, and then notifies a list update. Callers can insert marker rows at the head or tail and
 * can change the counters of loaded entries in place.
 */
package cn.obvalia.talk.ui.moments.model.pgc

import app.EventTracker
import app.net.ApiQuery
import com.alvevel.business.util.JsonUtil
import com.obvalia.utils.Logger2
import org.json.JSONObject

/**
 * 好友作品列表
 */
class PgcFriendWatchList : ApiQuery<PgcVideoInfo>() {
    /**
     * Becomes true when a first-page response carries recommends and false when it carries only
     * items. When both arrays are non-empty, recommends are read last, so it ends true. Load-more
     * responses leave it unchanged.
     */
    var isEmpty = false

    interface OnDataHasNewListener {
        fun hasNew()
    }

    private var mRespHasMore = false
    private var onDataHasNewListener: OnDataHasNewListener? = null

    /**
     * Read from sharevid on each success. optLong gives 0 when the key is missing, and the value
     * is null when ent exists but is not an object.
     */
    var shareVid: Long? = 0L
        private set
    var shareUrl: String? = null
        private set

    /**
     * Puts info at the head unless the first row already has itemType 1, so a type-1 head row is
     * not stacked twice. Returns true either way.
     */
    fun addEmpty(info: PgcVideoInfo?): Boolean {
        return if (mItems.size > 0 && mItems[0] != null && mItems[0].itemType != null && mItems[0].itemType == 1) {
            true
        } else {
            mItems.add(0, info)
            true
        }
    }

    fun addEnd(info: PgcVideoInfo?): Boolean {
        // Appends info unless the list has at least two rows and the last one has itemType 2. A
        // list with a single row is always appended to, whatever that row's type.
        return if (mItems.size > 1 && mItems[mItems.size - 1] != null
                && mItems[mItems.size - 1].itemType != null && mItems[mItems.size - 1].itemType == 2) {
            true
        } else {
            mItems.add(info)
            true
        }
    }

    override fun fillQueryBody(obj: JSONObject) {
        super.fillQueryBody(obj)
        obj.put("limit", 20)
    }

    /**
     * The base handling runs first. Then the error text (empty when null) and the endpoint suffix
     * are logged as one JSON string.
     */
    override fun handleQueryErrorResult(error: String?) {
        super.handleQueryErrorResult(error)
        val obj = JSONObject()
        obj.put("error", error ?: "")
        obj.put("url", getQueryUrlSuffix())
        EventTracker.logEvent("趣配音列表页", "页面请求失败", obj.toString())
    }

    override fun handleQuerySuccResult(res: JSONObject?) {
        // A null response is ignored: nothing is cleared, no state changes and no update notice is
        // sent.
        if (res != null) {
            if (res.has("ext")) {
                parseExtension(res.optJSONObject("ext"))
            }
            // A first-page load drops the old rows before the new ones go in, while a load-more
            // keeps them and appends.
            if (!isQueryMore) {
                mItems.clear()
            }
            var payload = res
            // The payload may be nested under ent. If ent exists but is not an object, payload is
            // null and the fields below fall back to null, 0 or false.
            if (res.has("ent")) {
                payload = res.optJSONObject("ent")
            }
            shareVid = payload?.optLong("sharevid")
            shareUrl = payload?.optString("shareurl")

            mRespOffset = payload?.optLong("offset") ?: 0
            // Both number and boolean forms are accepted. more=1 passes the first test, while
            // more=true gives optInt 0 but optBoolean true.
            mRespHasMore = (payload?.optInt("more") == 1) || payload?.optBoolean("more") ?: false
            Logger2.d("more = $mRespHasMore")
            payload?.let {
                it.optJSONArray("items")?.let { jsonArray ->
                    if (jsonArray.length() > 0 && !isQueryMore) {
                        isEmpty = false
                    }
                    // Rows for which parseItem returns null, or alreadyContainsItem is true, are
                    // skipped.
                    for (i in 0 until jsonArray.length()) {
                        val obj = jsonArray.optJSONObject(i)
                        if (obj != null) {
                            parseItem(obj)?.let {
                                if (!alreadyContainsItem(it)) {
                                    addToList(it)
                                }
                            }
                        }
                    }
                }
            }
            // Recommended rows go after the friend rows in the same list and follow the same skip
            // rules.
            payload?.let { it ->
                it.optJSONArray("recommends")?.let { jsonArray ->
                    if (jsonArray.length() > 0 && !isQueryMore) {
                        isEmpty = true
                    }
                    for (i in 0 until jsonArray.length()) {
                        val obj = jsonArray.optJSONObject(i)
                        if (obj != null) {
                            parseItem(obj)?.let {
                                if (!alreadyContainsItem(it)) {
                                    addToList(it)
                                }
                            }
                        }
                    }
                }
            }

            val unread = payload?.optBoolean("unread")
            Logger2.d("unread=$unread")
            // Only a literal true triggers the listener, and it is called before notifyListUpdate.
            // A missing or false unread value does nothing.
            if (unread == true) {
                onDataHasNewListener?.hasNew()
            }
            notifyListUpdate()
        }
    }

    /**
     * Reflects only the last successful response. It is false before any response, and a failed
     * request leaves it unchanged.
     */
    override fun hasMore(): Boolean {
        return mRespHasMore
    }

    /**
     * 改变数据
     *
     * @param id 参加音配视的ID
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
        for (info in mItems) {
            if (info.videoId == id) {
                info.playCount = info.playCount + 1
                info.userPlayCount = info.userPlayCount + 1
            }
        }
    }

    /**
     * 改变数据
     *
     * @param id 参加音配视的ID
     * @param collectStatus 是否收藏
     * @param count 收藏的个数
     */
    fun notifyCollectCount(id: Long, count: Long, collectStatus: Boolean) {
        // The values are set outright, not added, on every entry with this videoId. For example,
        // count 12 with true replaces collectCnt 11 with false.
        for (info in mItems) {
            if (info.videoId == id) {
                info.collectCnt = count
                info.collectStatus = collectStatus
            }
        }
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setOnDataHasNewListener(listener: OnDataHasNewListener) {
        onDataHasNewListener = listener
    }

    /**
     * A null obj turns into the string "null" through Kotlin's nullable toString before JsonUtil
     * parses it.
     */
    override fun parseItem(obj: JSONObject?): PgcVideoInfo? {
        return JsonUtil.fromJson(obj.toString(), PgcVideoInfo::class.java)
    }

    override fun getQueryUrlSuffix(): String {
        return "/ugc/picvideo/video/friend/list"
    }
}
