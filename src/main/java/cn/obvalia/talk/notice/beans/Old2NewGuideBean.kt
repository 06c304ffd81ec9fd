/*
 * Guide prompt model: whether to alert, plus a route and a URL, which the second sample omits.
 */
package cn.obvalia.talk.notice.beans

//{"ent":{"route":"","url":"//www.baidu.com","need_alert":true}}
//{"ent":{"route":"","need_alert":true}}
data class Old2NewGuideBean(
    val ent: Ent = Ent()
) {
    data class Ent(
        val need_alert: Boolean = false,
        val route: String = "",
        val url: String = ""
    )
}
