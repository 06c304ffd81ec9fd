/*
 * Parses a commodity card's JSON into its content text and a title taken from the info object
 * reached through getEntFromResult and parseInfo. The nested commodity object must also parse.
 * parse returns null when that fails, when ent or info is missing, or on malformed JSON; otherwise
 * it returns this.
 */
package app.chat.card.content

import com.alvevel.business.share.getEntFromResult
import com.alvevel.business.share.parseInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * 商品卡片
 */
class CommodityCardContent : CardContent() {

    private var content: String? = null
    private var title: String? = null

    override fun parse(originCT: String): CardContent? {

        try {
            val obj = JSONObject(originCT)
            val count = obj.optLong("count")
            // content stays set even when a later step returns null.
            content = obj.optString("content")
            val userId = obj.optLong("user_id")
            //头像
            val arr = obj.optJSONArray("avatars")
            if (arr != null) {
                val avatars = mutableListOf<String>()
                for (i in 0 until arr.length()) {
                    avatars.add(arr.getString(i))
                }
            }
            val ent = getEntFromResult(obj)
            if (ent == null) return null
            val info = parseInfo(ent)
            if (info == null) {
                return null
            } else {
                val title = info.optString("title") ?: return null
                this.title = title
                CardCommodity.parse(info.optJSONObject("commodity")) ?: return null
            }
            return this
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }
}
