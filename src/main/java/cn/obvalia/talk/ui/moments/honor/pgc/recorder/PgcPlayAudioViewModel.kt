/*
 * Plays one stored audio path through the player from AudioPlayer.instance(). setAudioPath must
 * come before play, and play does nothing while the path is empty. onCleared stops the player when
 * the ViewModel is discarded.
 */
package cn.obvalia.talk.ui.moments.honor.pgc.recorder

import android.arch.lifecycle.ViewModel
import android.text.TextUtils

import cn.cydevex.web.VoicePlayer as AudioPlayer
import cn.cydevex.web.PlayerState as AudioPlayerStatus

import com.obvalia.utils.AppContextHolder
import com.obvalia.utils.Logger

class PgcPlayAudioViewModel : ViewModel() {

    private var audioPath = ""

    fun setAudioPath(path: String) {
        this.audioPath = path
    }

    fun play() {
        if (!TextUtils.isEmpty(audioPath)) {
            AudioPlayer.instance().play(AppContextHolder.getContext(), audioPath)
        }
    }

    fun stop() {
        AudioPlayer.instance().stop()
    }

    fun isPlaying(): Boolean {
        // Only the kPlaying status counts as playing, so any other status returns false.
        return AudioPlayer.instance().getStatus() == AudioPlayerStatus.kPlaying
    }

    override fun onCleared() {
        super.onCleared()
        Logger.debug("audio play : onCleared")
        stop()
    }
}
