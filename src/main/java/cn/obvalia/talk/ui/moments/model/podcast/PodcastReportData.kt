/*
 * Holds a nullable Long and a tag string, defaulting to zero and null.
 */
package cn.obvalia.talk.ui.moments.model.podcast

data class PodcastReportData(var lid: Long? = 0, var stag: String? = null)
