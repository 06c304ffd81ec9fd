/*
 * Pairs a short link with its original URL; the companion's parse builds one from the tiny and
 * origin keys and returns null for a null object.
 */
package app.chat.card.content

import org.json.JSONObject

class ShortLink(private val tinyUrl: String, val originUrl: String) {
    companion object Parser {
        fun parse(obj: JSONObject?): ShortLink? {
            var shortLink: ShortLink? = null
            if (null != obj) {
                val tiny = obj.optString("tiny") ?: return null
                val origin = obj.optString("origin") ?: return null
                shortLink = ShortLink(tiny, origin)
            }
            return shortLink
        }
    }
}
