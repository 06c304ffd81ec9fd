/*
 * Stateless prepared listener that starts each MediaPlayer as soon as asynchronous preparation
 * finishes.
 */
package com.obvalia.daltenix.quality.ui

import android.media.MediaPlayer

internal object StartOnPreparedListener : MediaPlayer.OnPreparedListener {

    override fun onPrepared(it: MediaPlayer) {
        it.start()
    }
}
