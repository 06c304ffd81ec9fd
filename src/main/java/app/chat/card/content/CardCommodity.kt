/*
 * Holds a product name and its picture link. parse returns null for a null object or when
 * ShortLink.parse gives null.
 */
package app.chat.card.content

import org.json.JSONObject

/**
 * 卡片商品
 */
class CardCommodity(
    val name: String,
    val pictureOn: ShortLink
) {

    companion object {

        fun parse(obj: JSONObject?): CardCommodity? {
            if (obj == null) return null
            return CardCommodity(
                obj.optString("name") ?: return null,
                //商品图
                ShortLink.parse(obj.optJSONObject("pictureon")) ?: return null
            )
        }
    }
}
