/*
 * Reads the legacy JSON content. parseOldType maps the top-level "type" number to a NotifyType.
 * createPayload picks the parser for that type, and the parsers read the nested "info" object
 * through getInfoObject.
 */
package app.msg.old2new

import org.json.JSONException
import org.json.JSONObject

fun getInfoObject(content: String): JSONObject? =
    parseJson(content)?.optJSONObject("info")

fun parseJson(content: String): JSONObject? {
    return try {
        JSONObject(content)
    } catch (e: JSONException) {
        e.printStackTrace()
        // Malformed JSON yields null, so callers treat bad content like missing content.
        null
    }
}

/**
 * 解析通过info生成的消息体
 */
fun createPayload(old2NewType: NotifyType,content: String): NotifyBase? {
    when(old2NewType){
        NotifyType.TYPE_NOTIFY_OWNER ->{
            return PicMsg.parse(content)
        }
        //按照公共样式解析
        else ->{
            return UpdatePromptMsg.create(old2NewType,content)
        }
    }
}

fun parseOldType(content: String): NotifyType?{
    val json = parseJson(content)?:return null
    val type = json.optInt("type") // 获取旧消息类型
    // For example, {"type":3} gives TYPE_NOTIFY_OWNER. A missing type reads as 0 and, like any
    // value outside 1 to 5, gives null.
    return when(type){
        1 -> NotifyType.TYPE_NOTIFY_APPLY_STU
        2 -> NotifyType.TYPE_NOTIFY_ALREADY_APPLY
        3 -> NotifyType.TYPE_NOTIFY_OWNER
        4 -> NotifyType.TYPE_NOTIFY_OWNER_LOSE
        5 -> NotifyType.TYPE_NOTIFY_MEMBER_ALREADY_APPLY
        else ->null
    }
}
