/*
 * Mutable, serializable record of a message's content, total and consumed counts, and last
 * reminder time.
 */
package cn.obvalia.talk.notice.beans

import java.io.Serializable

data class StuSaveMsg(
        var content: String, // 消息内容
        var totalCount: Int, // 消息总数量
        var alreadyCount: Int, // 已消费消息的数量
        var lastTime: Long): Serializable // 上一次提醒的时间
