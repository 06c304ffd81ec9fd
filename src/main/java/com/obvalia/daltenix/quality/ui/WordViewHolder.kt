/*
 * Binds one character to a WordItem row and, when the row is tapped, plays its audio on a
 * MediaPlayer shared with the caller. Because the player is shared, each tap resets it and clears
 * any completion listener left from an earlier tap before setting a new source. The init block
 * registers StartOnPreparedListener, so each prepareAsync call begins playback by itself. For
 * characters of type other than 1, a completion listener chains the character audio to its first
 * sentence's audio. Each tap also restarts a short pop-out scale animation.
 */
package com.obvalia.daltenix.quality.ui

import android.media.MediaPlayer
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.recyclerview.widget.RecyclerView
import com.obvalia.daltenix.quality.model.Character

class WordViewHolder(itemview: View, val player: MediaPlayer) :
    RecyclerView.ViewHolder(itemview) {

    fun bind(character: Character) {
        (itemView as WordItem).apply {
            type = character.charactertype

            // Type 2 shows word text with its first sentence; any other type shows an image
            // captioned with its name.
            if (character.charactertype == 2) {
                setWordText(character.name)
                if (!character.sentences.isNullOrEmpty()) {
                    setSentence(character.sentences[0].sentence)
                }
            } else {
                setImageUrl(character.image)
                setSentence(character.name)
            }
            setOnClickListener {
                // Cancelling first makes a second tap restart the pop-out from full size instead
                // of continuing the current run.
                if (scaleAnimation.hasStarted()) {
                    scaleAnimation.cancel()
                }
                itemView.startAnimation(scaleAnimation)

                // Reset returns the player to the idle state so setDataSource is allowed, whatever
                // state the previous tap left it in.
                player.reset()
                player.setOnCompletionListener(null)
                if (character.charactertype == 1) {
                    if (character.sentences.isNullOrEmpty().not()) {
                        // Errors from a bad source or player state are swallowed, so a tap on a
                        // broken item just plays nothing.
                        try {
                            player.setDataSource(character.audio)
                            player.prepareAsync()
                        } catch (ignored: Exception) {
                        }
                    }
                } else {
                    // 播放音频，结束后播放第一个句子
                    if (character.sentences.isNullOrEmpty().not()) {
                        player.setDataSource(character.audio)
                        player.prepareAsync()
                        player.setOnCompletionListener {
                            if (character.sentences.isNotEmpty()) {
                                // The listener removes itself first so the sentence's own
                                // completion does not start this chain again.
                                it.setOnCompletionListener(null)
                                player.stop()
                                player.seekTo(0)
                                // setDataSource is only allowed in the idle state
                                player.reset()
                                player.setDataSource(character.sentences[0].audio)
                                player.prepareAsync()
                            }
                        }
                    }
                }
            }
        }
    }
    val startScale = 1.0f
    val endScale = 1.1f

    /**
     * The animation is built on first use: it scales 1.0 to 1.1 on both axes about the view's
     * centre (0.5 of its own size) over 300 ms.
     */
    private val animationLazy = lazy {
        ScaleAnimation(
            startScale,
            endScale,
            startScale,
            endScale,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 300
            setAnimationListener(EmptyAnimationListener())
        }
    }
    val scaleAnimation by animationLazy

    init {
        player.setOnPreparedListener(StartOnPreparedListener)
    }
}
