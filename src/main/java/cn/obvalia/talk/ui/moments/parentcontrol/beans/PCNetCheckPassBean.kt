/*
 * Holds a network reply whose nested ok flag defaults to false.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.beans

/**
 * 网络返回校验成功标志
 *
 */
data class PCNetCheckPassBean(
    val ent: Ent = Ent()
) {
    data class Ent(
        val ok: Boolean = false
    )
}
