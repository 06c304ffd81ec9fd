/*
 * Holds the owner-notice payload taken from the content's "info" object. parse returns null when
 * the content is not JSON or has no "info". Otherwise it reads at_info, msg_info, pic and route,
 * with absent keys read as empty strings.
 */
package app.msg.old2new

class PicMsg(
    val atInfo: String,
    val msgInfo: String,
    val picUrl: String,
    val route: String) :
    NotifyBase() {
        companion object PicMsgFactory {
            fun parse(content: String): NotifyBase? {
                getInfoObject(content)?.run {
                    val atInfo = optString("at_info") ?: return null
                    val msgInfo = optString("msg_info") ?: return null
                    val picUrl = optString("pic") ?: return null
                    val route = optString("route") ?: return null
                    return PicMsg(
                        atInfo,
                        msgInfo,
                        picUrl,
                        route
                    )
                }
                return null
            }
    }
}
