/*
 * Holds one process-wide LiveData for VideoInfo, built on the first getInstance call.
 */
package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.LiveData
import cn.obvalia.talk.ui.moments.model.podcast.VideoInfo

class VideoActionInfoLiveData private constructor(): LiveData<VideoInfo>() {

    /**
     * Public so callers outside the class can write it; the parameter is non-null.
     */
    public override fun setValue(value: VideoInfo) {
        super.setValue(value)
    }

    companion object {
        private var instance: VideoActionInfoLiveData? = null
        fun getInstance(): VideoActionInfoLiveData {
            if (instance == null) {
                instance = VideoActionInfoLiveData()
            }
            return instance as VideoActionInfoLiveData
        }
    }
}
