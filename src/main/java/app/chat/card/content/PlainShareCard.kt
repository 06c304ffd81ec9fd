/*
 * Parses a plain share payload into a card that keeps the top-level content and the info title and
 * summary. It returns null when the entity, info or cover cannot be resolved.
 */
package app.chat.card.content

import com.alvevel.business.share.getEntFromResult
import com.alvevel.business.share.parseInfo
import org.json.JSONException
import org.json.JSONObject

class PlainShareCard : CardContent() {
    //    标题
    private var title: String? = null
    private var content: String? = null
    //     文章摘要
    private var detailContent: String? = null

    override fun parse(originCT: String ): CardContent? {
        try {
            val jsonObject = JSONObject(originCT)
            content = jsonObject.optString("content")
            val entObj = getEntFromResult(jsonObject) ?: return null
            val info = parseInfo(entObj) ?: return null
            title = info.optString("title") ?: return null
            detailContent= info.optString("content")
            // The cover must parse for the card to be accepted, but the parsed value is not kept.
            ShareLinks().parse(info.optJSONObject("cover")) ?: return null
            return this
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

}
