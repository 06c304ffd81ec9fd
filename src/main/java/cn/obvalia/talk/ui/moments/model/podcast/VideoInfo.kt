/*
 * Carries a video's path, podcast id and pixel size, plus a seek position that defaults to zero.
 */
package cn.obvalia.talk.ui.moments.model.podcast

data class VideoInfo(var videoPath: String? = "", var podcastId: Long? = 0, var videoWidth: Int = 0, var videoHeight: Int = 0, var needSeekTo: Int = 0) {

    /**
     * Takes a non-null path and id, and always passes 0 as needSeekTo.
     */
    constructor(videoPath: String, podcastId: Long, videoWidth:Int, videoHeight: Int) : this(videoPath,podcastId,videoWidth,videoHeight,0)
}
