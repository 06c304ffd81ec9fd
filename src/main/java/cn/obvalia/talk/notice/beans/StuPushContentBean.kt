/*
 * Carries a reminder message and its count, defaulting to empty and zero.
 */
package cn.obvalia.talk.notice.beans

data class StuPushContentBean (val msg: String = "", // 提醒消息
                               val msg_cnt: Int = 0)
