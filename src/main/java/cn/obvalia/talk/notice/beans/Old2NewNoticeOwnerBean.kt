/*
 * Wraps an Ent holding cells and need_alert, defaulting to 0 and false.
 */
package cn.obvalia.talk.notice.beans

data class Old2NewNoticeOwnerBean(val ent: Ent = Ent()) {

    data class Ent(val cells: Int = 0,
                   val need_alert: Boolean = false)
}
