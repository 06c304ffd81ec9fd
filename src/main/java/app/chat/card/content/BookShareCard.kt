/*
 * Builds a book share card from a JSON string. It needs a nonzero book_id, a resolvable entity
 * with info, and a cover that can be parsed. On success the same instance is returned, so callers
 * read its fields directly.
 */
package app.chat.card.content

import com.alvevel.business.share.getEntFromResult
import com.alvevel.business.share.parseInfo
import org.json.JSONException
import org.json.JSONObject

class BookShareCard : CardContent() {
    var title: String? = null
        private set
    var subTitle: String? = null
        private set
    var cover: ShareLinks? = null
        private set
    var bookId = 0L
        private set
    var content: String? = null
        private set

    override fun parse(originCT: String): CardContent? {
        try {
            val jsonObject = JSONObject(originCT)
            bookId = jsonObject.optLong("book_id")
            // optLong yields 0 for a missing or non-numeric book_id, so {"book_id":"x"} stops here
            // before any entity lookup.
            if (bookId == 0L) return null
            val entObj = getEntFromResult(jsonObject) ?: return null
            val info = parseInfo(entObj) ?: return null
            title = info.optString("title") ?: return null
            subTitle = info.optString("sub_title") ?: return null
            content = info.optString("content") ?: return null
            cover = ShareLinks().parse(info.optJSONObject("cover")) ?: return null
            return this
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

}
