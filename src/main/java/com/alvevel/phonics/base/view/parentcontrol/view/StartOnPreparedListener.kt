/*
 * Starts each media player once asynchronous preparation finishes; it holds no state, so one
 * instance serves every player.
 */
package com.alvevel.phonics.base.view.parentcontrol.view

import android.media.MediaPlayer

internal object StartOnPreparedListener : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) {
        player.start()
    }
}
