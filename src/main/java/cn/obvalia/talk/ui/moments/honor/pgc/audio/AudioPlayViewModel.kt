/*
 * Wraps the shared VoicePlayer singleton so a screen can play one audio URL and check or stop
 * playback, halting it when the view model is cleared.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.audio

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import cn.cydevex.web.PlayerState
import cn.cydevex.web.VoicePlayer
import com.obvalia.utils.AppContext
import com.obvalia.utils.Logger2

class AudioPlayViewModel : ViewModel() {

    var audioUrl = ""


    override fun onCleared() {
        super.onCleared()
        Logger2.d("audio play : onCleared")
        stopAudio()
    }

    fun isPlaying(): Boolean {
        return VoicePlayer.getInstance().state == PlayerState.kPlaying
    }

    fun playAudio() {
        // An empty URL is ignored, so audioUrl must be set before calling this.
        if (TextUtils.isEmpty(audioUrl)) return
        VoicePlayer.getInstance().play(AppContext.getContext(), audioUrl)
    }

    fun stopAudio() {
        VoicePlayer.getInstance().stop()
    }
}
