package com.alvevel.crazyquiz.model

/**
 * Videos recorded in a level, shown as covers in the home screen's video card.
 */
class VideoListResponse {
    var videoList: VideoList? = null

    class VideoList {
        var items: List<VideoItem>? = null
    }

    class VideoItem {
        var coverUrl: String? = null
        var videoUrl: String? = null
    }
}
