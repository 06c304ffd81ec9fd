/*
 * Keeps one app-wide VideoInfo value behind a lazily created singleton. Any caller can publish
 * through the public setValue, and every observer receives the latest value.
 */
package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.LiveData
import cn.obvalia.talk.ui.moments.model.podcast.VideoInfo

class VideoShowCoverLiveData private constructor(): LiveData<VideoInfo>() {
    companion object {
        private var instance: VideoShowCoverLiveData? = null

        fun getInstance(): VideoShowCoverLiveData {
            if (instance == null) {
                instance = VideoShowCoverLiveData()
            }
            return instance as VideoShowCoverLiveData
        }
    }

    /**
     * Must be called on the main thread, as LiveData.setValue requires, because this class offers
     * no posting variant.
     */
    public override fun setValue(value: VideoInfo) {
        super.setValue(value)
    }
}
