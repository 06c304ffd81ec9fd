package app.chat.card.content

import org.json.JSONObject

/**
 * 等级信息
 */
class GradeInfo
internal constructor(
    // 分数
    val score: Int,
    // 标题
    val title: String,
    // 图片
    val pic: String
) {

    /** The level picture, the same as pic. */
    fun getLevelPic(): String = pic

    /** The level name, the same as title. */
    fun getLevelName(): String = title

    /** The growth value, the same as score. */
    fun getGrowth(): Int = score

    companion object {
        /**
         * Same as parse.
         */
        fun fromJson(lvInfo: String): GradeInfo? = parse(lvInfo)

        /**
         * Throws JSONException on a malformed or empty string. A score of 0, including a missing
         * score, means no level and gives null.
         */
        fun parse(lvInfo: String): GradeInfo? {


            val obj = JSONObject(lvInfo)
            val title = obj.optString("title") ?: return null
            val pic = obj.optString("pic") ?: return null
            val score = obj.optInt("score")
            return if (score == 0) {
                null
            } else {
                GradeInfo(score, title, pic)
            }
        }
    }
}
