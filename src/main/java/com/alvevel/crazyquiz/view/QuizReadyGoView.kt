/*
 * A "ready go" screen that plays a Lottie animation and a raw audio clip when it is attached, and
 * reports through onPlayFinishListener once the clip finishes. On detach the animation is
 * cancelled and the current MediaPlayer is released.
 */
package com.alvevel.crazyquiz.view

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.RelativeLayout

import androidx.annotation.RawRes

import com.alvevel.crazyquiz.CrazyQuizResIds
import com.alvevel.crazyquiz.LayoutIds
import com.obvalia.utils.AppContext

import kotlinx.android.synthetic.main.view_quiz_ready_go.view.*

class QuizReadyGoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    init {
        inflate(context, LayoutIds.view_quiz_ready_go, this)
        lvLottie.setAnimation("lottie_crazy_quiz_ready_go.json")
    }

    var onPlayFinishListener: (() -> Unit)? = null

    private var player: MediaPlayer? = null

    fun playAudio(@RawRes resId: Int) {
        // MediaPlayer.create returns null if the clip can't be prepared. The listener then fires
        // at once, so the caller still moves on.
        val mediaPlayer: MediaPlayer? = MediaPlayer.create(AppContext.getContext(), resId)
        if (mediaPlayer == null) {
            onPlayFinishListener?.invoke()
            return
        }
        player = mediaPlayer
        mediaPlayer.setOnCompletionListener { mp ->
            mp?.release()
            // The identity check keeps an older player's completion from clearing a newer player
            // started by a later playAudio call.
            if (player === mp) player = null
            onPlayFinishListener?.invoke()
        }
        mediaPlayer.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lvLottie.playAnimation()
        playAudio(CrazyQuizResIds.audio_crazy_quiz_ready_go)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lvLottie.cancelAnimation()
        // player is nulled after release, so a second detach does not release the same player
        // again.
        player?.release()
        player = null
    }
}
