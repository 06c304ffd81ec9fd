/*
 * Message summary of content, count and lastTime, Serializable so instances can travel as
 * serialized data.
 */
package cn.obvalia.talk.notice.beans

import java.io.Serializable

data class StuMsg(val content: String, val count: Int, val lastTime: Long) : Serializable
