/*
 * Requests the sell list for one commodity and turns each returned item into a BuyerInfo, while
 * the response extension fills two id-indexed lookup tables. The request body always carries the
 * commodity id and carries a limit only when one above zero was set. parseExtension stores users
 * and VIP entries that later calls read through getUser and isVip, so those return null or false
 * until a response has been parsed.
 */
package app.growth.commodity

import androidx.collection.LongSparseArray
import app.net.ApiQuery
import app.picture.UserInfo2
import app.player.model.PlayerStatus
import app.route.model.ModelFactory
import org.json.JSONObject

/**
 * The private no-argument constructor forces callers through the secondary constructor, so every
 * query has a commodity id.
 */
class SellCommodityList private constructor() : ApiQuery<BuyerInfo>() {
    private val users = LongSparseArray<UserInfo2>()
    private val vipInfos = LongSparseArray<PlayerStatus>()
    private var commodityId = 0L
    private var limit = 0

    constructor(commodityId: Long): this() {
        this.commodityId = commodityId
    }

    override fun fillQueryBody(json: JSONObject?) {
        super.fillQueryBody(json)

        json?.put("commodityid", commodityId)

        // A limit of zero (the default) or a negative limit leaves the field out of the request.
        if (limit > 0) {
            json?.put("limit", limit)
        }

    }

    fun getUser(userId: Long): UserInfo2? {
        return users[userId]
    }

    fun isVip(userId: Long): Boolean {
        // Returns false when no entry is stored for the id, and otherwise returns that entry's
        // isPlaying flag.
        return vipInfos[userId]?.isPlaying ?: false
    }

    override fun getQueryUrlSuffix(): String {
        return "/base/growthsystem/commodity/sell/list"
    }

    override fun parseItem(json: JSONObject?): BuyerInfo {
        val item = BuyerInfo()
        item.fillFromJson(json)

        return item
    }

    fun setLimit(limit: Int) {
        this.limit = limit
    }

    override fun parseExtension(json: JSONObject?) {
        if (json == null) {
            return
        }

        json.optJSONArray("users")?.let { jsonArray ->
            val userList = ArrayList<UserInfo2>()
            for (i in 0 until jsonArray.length()) {
                userList.add(
                    UserInfo2().parse(jsonArray.optJSONObject(i)))
            }
            // Users with id 0 are skipped, and a later user with the same id replaces an earlier
            // one in the map.
            userList.filter {
                it.id() != 0L
            }.forEach {
                users.put(it.id(), it)
            }

            // VIP infos are only read when the user list is present
            json.optJSONArray("vipinfos")?.let { jsonArray ->
                val vipInfoList = ArrayList<PlayerStatus>()
                for (i in 0 until jsonArray.length()) {
                    vipInfoList.add(
                        ModelFactory<PlayerStatus>("/profile/vip_info")
                                .parse(jsonArray.optJSONObject(i)))
                }
                vipInfoList.filter {
                    it.duration != 0L
                }.forEach {
                    vipInfos.put(it.duration, it)
                }

            }
        }
    }
}
