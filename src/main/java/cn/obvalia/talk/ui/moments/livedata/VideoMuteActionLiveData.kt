/*
 * Process-wide mute-action LiveData that starts with MuteAction(false), so a new observer gets a
 * value at once.
 */
package cn.obvalia.talk.ui.moments.livedata

import androidx.lifecycle.LiveData
import cn.obvalia.talk.ui.moments.model.MuteAction

class VideoMuteActionLiveData private constructor(): LiveData<MuteAction>() {
    init {
        value = MuteAction(false)
    }

    /**
     * Nullable parameter, so a caller can also clear the value.
     */
    public override fun setValue(value: MuteAction?) {
        super.setValue(value)
    }

    companion object {
        private var instance: VideoMuteActionLiveData? = null
        fun getInstance(): VideoMuteActionLiveData {
            if (instance == null) {
                instance = VideoMuteActionLiveData()
            }
            return instance as VideoMuteActionLiveData
        }
    }
}
