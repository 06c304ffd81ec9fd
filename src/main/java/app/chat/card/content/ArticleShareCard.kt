/*
 * Turns a shared-article payload string into a card. The top-level content is read first, then the
 * nested entity and its info object supply the title, summary and cover. If any required piece is
 * missing, parse returns null.
 */
package app.chat.card.content

import com.alvevel.business.share.getEntFromResult
import com.alvevel.business.share.parseInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * 文章分享卡片
 */
class ArticleShareCard : CardContent() {
    //    标题
    var title: String? = null
        private set
    var content: String? = null
        private set
    //    文章图片
    var cover: ShareLinks? = null
        private set
    //     文章摘要
    var detailContent: String? = null
        private set

    override fun parse(originCT: String): CardContent? {
        try {
            val jsonObject = JSONObject(originCT)
            content = jsonObject.optString("content")
            // Fields assigned so far, such as content, stay set on this instance even when a later
            // step rejects the card.
            val entObj = getEntFromResult(jsonObject) ?: return null
            val info = parseInfo(entObj) ?: return null
            title = info.optString("title") ?: return null
            detailContent= info.optString("content")
            cover = ShareLinks().parse(info.optJSONObject("cover")) ?: return null
            return this
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

}
