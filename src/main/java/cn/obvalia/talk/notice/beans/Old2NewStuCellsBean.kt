/*
 * Wraps an Ent with need_alert and pic; no-argument construction gives need_alert false.
 */
package cn.obvalia.talk.notice.beans

/**
 * 学生新老版切换
 * */
data class Old2NewStuCellsBean(val ent: Ent = Ent()) {

    data class Ent(val need_alert: Boolean = false, val pic: String = "")

}
