/*
 * Mutable record of playback metrics for one video, which PodcastVideoView fills in and
 * toReportMap turns into string report parameters.
 */
package cn.obvalia.talk.ui.widget.video

data class VideoReportData(
        var bufferDuration: Long = 0L, //缓冲时间
        var firstPlayDuration: Long = 0L, //首播加载时间
        var bufferCount: Long = 0L, //缓冲次数
        var videoWidth: Int = 0,
        var videoHeight: Int = 0,
        var surfaceWidth: Int = 0,
        var surfaceHeight: Int = 0,
        var podcastId: Long = 0,
        var videoUrl: String? = ""
) {

    /**
     * Every field becomes a string under a report key; bufferCount is sent as lagCount, and a null
     * url is sent as an empty string.
     */
    fun toReportMap(): Map<String, String> {
        val map = HashMap<String, String>()
        map["bufferDur"] = bufferDuration.toString()
        map["firstPlayDur"] = firstPlayDuration.toString()
        map["lagCount"] = bufferCount.toString()
        map["videoWidth"] = videoWidth.toString()
        map["videoHeight"] = videoHeight.toString()
        map["surfaceWidth"] = surfaceWidth.toString()
        map["surfaceHeight"] = surfaceHeight.toString()
        map["podcastId"] = podcastId.toString()
        map["videoUrl"] = videoUrl ?: ""
        return map
    }
}
