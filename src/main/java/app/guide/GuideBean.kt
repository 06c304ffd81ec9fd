/*
 * Per-tag guide state: the last show time in milliseconds and the show count.
 */
package app.guide

data class GuideBean(val tag: String, var timestamp: Long, var times: Int)
