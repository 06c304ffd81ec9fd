/*
 * Reads a user share payload: first the top-level user_id and share_url, then title, subtitle,
 * content and two rates from the nested info. A zero user_id or an unresolved entity or info
 * yields null, and the getters expose the stored values.
 */
package app.chat.card.content

import com.alvevel.business.share.getEntFromResult
import com.alvevel.business.share.parseInfo
import org.json.JSONObject

/**
 * 用户分享卡片
 */
class UserShareCard : CardContent() {
    private var title: String? = null
    private var subTitle: String? = null
    private var content: String? = null
    private var shareUrl: String? = null
    private var wordRate: Int? = 0
    private var readRate: Int? = 0

    private var userId = 0L

    fun getContent():String? {
        return content
    }

    fun getReadRate():Int? {
        return readRate
    }

    fun getShareUrl():String? {
        return shareUrl
    }

    fun getSubTitle():String? {
        return subTitle
    }

    fun getTitle():String? {
        return title
    }

    fun getWordRate():Int? {
        return wordRate
    }

    override fun parse(originCT: String): CardContent? {
        // Without a catch, a malformed string throws JSONException to the caller instead of
        // returning null.
        val jsonObject = JSONObject(originCT)
        userId = jsonObject.optLong("user_id")
        shareUrl = jsonObject.optString("share_url")
        if (userId == 0L) return null
        val entObj = getEntFromResult(jsonObject) ?: return null
        val info = parseInfo(entObj) ?: return null
        title = info.optString("title") ?: return null
        subTitle = info.optString("sub_title") ?: return null
        content = info.optString("content") ?: return null
        // optInt gives 0 when a rate is missing or not numeric, so after a successful parse the
        // rates are 0, not null.
        readRate = info.optInt("read_rate")
        wordRate = info.optInt("word_rate")
        return this
    }

}
