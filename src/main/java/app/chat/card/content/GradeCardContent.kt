/*
 * Parses a grade card's JSON. is_pk and user_id come from the top level, show_type from ent, and
 * from info a title and the user's own GradeInfo, parsed from the lvinfo string. parse returns
 * null when ent, info or a valid own grade is missing. toJsonWithPk writes isPk back into a JSON
 * string.
 */
package app.chat.card.content

import android.text.TextUtils
import com.alvevel.business.share.getEntFromResult
import com.alvevel.business.share.parseInfo
import org.json.JSONObject

/**
 * 个人等级卡片
 */
class GradeCardContent : CardContent() {
    var userId: Long = 0
        private set
    var gradeInfo: GradeInfo? = null
        private set
    var title: String? = null
        private set
    private var showType: Int? = null
    var isPk = false

    override fun parse(originCT: String): CardContent? {
        // There is no try here, so malformed JSON throws JSONException to the caller, unlike the
        // other card parsers.
        val obj = JSONObject(originCT)
        //PK对局卡片
        isPk = obj.optBoolean("is_pk")
        //用户Id
        userId = obj.optLong("user_id")
        val ent = getEntFromResult(obj)
        if (ent == null) return null
        showType = ent.optInt("show_type")

        val info = parseInfo(ent)
        if (info == null) {
            return null
        } else {
            title = info.optString("title")
            // 自己的等级
            val lvinfo = info.optString("lvinfo")
            gradeInfo = GradeInfo.parse(lvinfo) ?: return null
            // 对方的等级
            val otherlv = info.optString("lvinfo_other")
            if (!TextUtils.isEmpty(otherlv)) GradeInfo.parse(otherlv)
        }

        return this
    }

    /**
     * Empty input is returned unchanged. Otherwise is_pk is set to the current isPk, overwriting
     * any value already in the string.
     */
    fun toJsonWithPk(originString: String): String {
        var toJsonWithPk = originString
        if (!TextUtils.isEmpty(toJsonWithPk)) {
            val json = JSONObject(toJsonWithPk)
            json.put("is_pk", isPk)
            toJsonWithPk = json.toString()
        }
        return toJsonWithPk
    }
}
