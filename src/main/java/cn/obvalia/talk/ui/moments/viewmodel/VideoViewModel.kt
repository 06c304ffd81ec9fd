/*
 * Keeps one lazily created VideoProxy for this ViewModel's lifetime and releases it when cleared.
 */
package cn.obvalia.talk.ui.moments.viewmodel

import android.arch.lifecycle.ViewModel
import app.media.player.VideoProxy

class VideoViewModel : ViewModel() {

    val videoProxy: VideoProxy by lazy {
        VideoProxy()
    }

    fun releaseVideo() {
        videoProxy.release()
    }

    override fun onCleared() {
        super.onCleared()
        // If videoProxy was never read, this creates it first.
        releaseVideo()
    }
}
