/*
 * Wraps a network reply carrying an is_guide flag, false by default.
 */
package cn.obvalia.talk.ui.moments.parentcontrol.beans

data class PCNetGuideDiaBean(
    val ent: Ent = Ent()
) {
    data class Ent(
        val is_guide: Boolean = false
    )
}
