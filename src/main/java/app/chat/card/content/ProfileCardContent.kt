/*
 * Parses a profile card from flat top-level JSON fields: name, avatar, picture, fan and follow
 * counts, and user id. Missing fields become empty strings or zero instead of failing, so parse
 * returns null only when the string is not valid JSON.
 */
package app.chat.card.content

import org.json.JSONException
import org.json.JSONObject

/**
 * 个人主页名片卡
 */
class ProfileCardContent : CardContent() {

    var name: String? = null
        private set
    var fans: Int = 0
        private set
    var follow: Int = 0
        private set
    var avatar: String? = null
        private set
    var pic: String? = null
        private set
    var userId: Long = 0
        private set

    override fun parse(originCT: String): CardContent? {
        return try {
            val obj = JSONObject(originCT)
            name = obj.optString("name")
            avatar = obj.optString("avatar")
            //作品图片
            pic = obj.optString("pic")
            //粉丝数
            fans = obj.optInt("fans")
            //关注数
            follow = obj.optInt("follow")
            //用户Id
            userId = obj.optLong("user_id")
            this
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }
}
