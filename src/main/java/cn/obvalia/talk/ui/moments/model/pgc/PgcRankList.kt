/*
 * Pages a video's ranking through the ApiQuery base class, sending the video id with a page size
 * of 10. Each successful response is parsed into PgcRankInfo rows, which are appended to the
 * shared item list with duplicates skipped. The owner's own entry arrives separately and is kept
 * in myRankInfo. The response's more flag is stored for hasMore.
 */
package cn.obvalia.talk.ui.moments.model.pgc

import com.alvevel.business.util.JsonUtil
import com.obvalia.utils.Logger2

import app.net.ApiQuery

import org.json.JSONArray
import org.json.JSONObject

class PgcRankList(private val vid: Long) :  ApiQuery<PgcRankInfo>() {
    private var mRespHasMore = false

    //我的排名
    var myRankInfo: PgcRankInfo? = null
        private set

    override fun fillQueryBody(body: JSONObject) {
        super.fillQueryBody(body)
        body.put("limit", 10)
        body.put("videoid", vid)
    }

    override fun handleQuerySuccResult(res: JSONObject?) {
        res?.let {
            if (it.has("ext")) {
                parseExtension(it.optJSONObject("ext"))
            }
            // A first page replaces the earlier rows, and only a load-more call keeps them.
            if (!isQueryMore) {
                mItems.clear()
            }

            // The fields may be nested under "ent" or may sit at the top level of the response.
            val body = if (it.has("ent")) it.optJSONObject("ent") else it
            mRespOffset = body?.optLong("offset") ?: 0
            val optInt = body?.optInt("more") ?: 0
            // The more flag counts as true if it is either the integer 1 or the boolean true.
            mRespHasMore = optInt == 1 || body?.optBoolean("more") ?: false
            Logger2.d("more = " + mRespHasMore)

            body?.let {
                val array = it.optJSONArray("items") as? JSONArray
                if (array != null) {
                    if (array.length() > 0 && isQueryMore) {
                    }
                    for (i in 0..(array.length() - 1)) {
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
            }

            // myRankInfo is replaced only when ownerinfo is present, so an earlier value survives
            // a response that lacks it.
            body?.optJSONObject("ownerinfo")?.let {
                myRankInfo =  parseItem(it)
            }

            notifyListUpdate()
        }
    }

    override fun hasMore(): Boolean {
        return mRespHasMore
    }

    override fun parseItem(obj: JSONObject?): PgcRankInfo? {
        return JsonUtil.fromJson(obj.toString(), PgcRankInfo::class.java)
    }

    override fun getQueryUrlSuffix(): String {
        return "/ugc/picvideo/video/rank/list"
    }
}
