/*
 * Loads the friends' watch list page by page and merges each response into one item list.
 * handleQuerySuccResult reads the share video id, share URL, next offset and more flag. It then
 * appends watched items followed by recommended items, skipping duplicates, and notifies listeners
 * once. addEmpty and addEnd insert marker rows at the head and tail. The increase and notify
 * methods patch counters on loaded items in place.
 */
package cn.obvalia.talk.ui.moments.model

import app.net.ApiQuery as QueryList
import com.obvalia.utils.Logger
import org.json.JSONObject

class PgcFriendWatchList : QueryList<PgcVideoInfo>(){
    /**
     * Starts at 0 but becomes null after a success whose ent is null; a missing sharevid key gives
     * 0.
     */
    var shareVid: Long? = 0
        private set
    var shareUrl:kotlin.String? = null
        private set
    /**
     * Set true only when a first page carries recommendations; the watch block can only set it
     * false.
     */
    var isEmpty = false
    /**
     * Backs hasMore, so paging stops once a response reports no more.
     */
    private var mRespHasMore = false

    override fun getQueryUrlSuffix(): String {
        return "/ugc/picvideo/video/friend/list"
    }


    override fun handleQuerySuccResult(`object`: JSONObject?) {
        if (null != `object`) {
            if (`object`.has("ext")) {
                parseExtension(`object`.optJSONObject("ext"))
            }
            // A first-page response replaces the list, while a load-more appends to it.
            if (!isQueryMore) {
                mItems.clear()
            }
            // Fields may sit on the response itself or under ent; a non-object ent makes ent null,
            // and every read below falls back.
            var ent = `object`
            if (`object`.has("ent")) {
                ent = `object`.optJSONObject("ent")
            }
            this.shareVid = ent?.optLong("sharevid")
            this.shareUrl = ent?.optString("shareurl")
            mRespOffset = ent?.optLong("offset") ?: 0

            // Elvis binds tighter than ||, so more is true for the integer 1 or a boolean true;
            // more=0 gives false.
            mRespHasMore = ent?.optInt("more") == 1 || ent?.optBoolean("more") ?: false
            Logger.log("more = $mRespHasMore")

            val watch = ent?.let {
                if (ent.has("items")) {
                    ent.optJSONArray("items")
                } else {
                    null
                }
            }

            watch?.let {
                // Recommendations below can still flip isEmpty back to true on the same page.
                if (watch.length() > 0 && !isQueryMore) {
                    isEmpty = false
                }
                var i = 0
                val n = watch.length()
                while (i < n) {
                    val item = watch.optJSONObject(i)
                    item?.let {
                        val info = parseItem(it)
                        info?.let {
                            if (!alreadyContainsItem(it)) {
                                addToList(it)
                            }
                        }
                    }
                    i++
                }
            }

            // Recommendations are appended after watched items, so they always follow them in the
            // list.
            val recommends = ent?.optJSONArray("recommends")
            recommends?.let {
                if (recommends.length() > 0 && !isQueryMore) {
                    isEmpty = true
                }
                var i = 0
                val n = recommends.length()
                while (i < n) {
                    val item = recommends.optJSONObject(i)
                    item?.let {
                        val info = parseItem(it)
                        info?.let {
                            if (!alreadyContainsItem(it)) {
                                addToList(it)
                            }
                        }
                    }
                    i++
                }
            }
            // Called once per non-null response, after both arrays are merged; a null response
            // skips everything.
            notifyListUpdate()
        }
    }

    /**
     * Inserts info at the head unless the head already has itemType 1. Returns true either way,
     * and a null info is still inserted.
     */
    fun addEmpty(info: PgcVideoInfo?): Boolean {
        if (mItems.size > 0
            && null != mItems[0]
            && null != mItems[0].itemType
            && 1 == mItems[0].itemType) {
            return true
        }
        mItems.add(0, info)
        return true
    }

    fun addEnd(info: PgcVideoInfo?): Boolean {
        // Needs at least two items before checking the tail, so a one-item list always gets info
        // appended, even if that item has itemType 2.
        if (mItems.size > 1
            && null != mItems[mItems.size - 1]
            && null != mItems[mItems.size - 1].itemType
            && 2 == mItems[mItems.size - 1].itemType) {
            return true
        }
        mItems.add(info)
        return true
    }


    override fun fillQueryBody(`object`: JSONObject) {
        super.fillQueryBody(`object`)
        `object`.put("limit", 20)
    }

    override fun parseItem(`object`: JSONObject?): PgcVideoInfo? {
        return com.alvevel.business.util.JsonUtil.fromJson(`object`.toString(), PgcVideoInfo::class.java)

    }

    /**
     * Reflects only the last response and is false before any success.
     */
    override fun hasMore(): Boolean {
        return mRespHasMore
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

    /**
     * Overwrites rather than increments collectCnt on every item with that videoId.
     */
    fun notifyCollectCount(videoId: Long, collectCount: Long) {
        for (info in mItems) {
            if (info.videoId == videoId) {
                info.collectCnt =collectCount
            }
        }
    }
}
