/*
 * Parses an achievement card's JSON. Count, content and avatar URLs come from the top level; a
 * title and a CardCommodity come from the info object reached through getEntFromResult and
 * parseInfo. parse returns this only when ent and info are found and the commodity parses. On any
 * failure, or on malformed JSON, it returns null, and fields set before the failure keep their
 * values.
 */
package app.chat.card.content

import com.alvevel.business.share.getEntFromResult
import com.alvevel.business.share.parseInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * 成长卡片
 */
class AchievementCardContent : CardContent() {
    var count: Long = 0L
        private set
    var content: String? = null
        private set
    var avatars: List<String>? = null
        private set
    var title: String? = null
        private set
    var product: CardCommodity? = null
        private set

    override fun parse(originCT: String): CardContent? {
        try {
            val obj = JSONObject(originCT)
            count = obj.optLong("count")
            val userId = obj.optLong("user_id")
            content = obj.optString("content")
            //头像
            val arr = obj.optJSONArray("avatars")
            // When the array is missing, avatars keeps its previous value.
            if (arr != null) {
                val avatars = mutableListOf<String>()
                for (i in 0 until arr.length()) {
                    avatars.add(arr.getString(i))
                }
                this.avatars = avatars
            }
            val ent = getEntFromResult(obj)
            if (ent == null) return null
            val info = parseInfo(ent)
            if (info == null) {
                return null
            } else {
                val title = info.optString("title") ?: return null
                this.title = title
                // The commodity is read from info itself, not from a nested object.
                val product = CardCommodity.parse(info) ?: return null
                this.product = product
            }
            return this
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }
}
