/*
 * Holds a flag, a count and text, defaulting to false, zero and empty.
 */
package cn.obvalia.talk.ui.moments.model.podcast

data class SendShellRespInfo(var isenough: Boolean = false, var remain: Long = 0, var comment: String = "")
