package com.alvevel.cartoon.audio.ui

import android.view.View
import com.alvevel.cartoon.audio.controller.PlayManager

/**
 * The play-list's mode icon: each tap moves the player to its next play mode (loop all, shuffle,
 * repeat one), which the player announces with a toast.
 */
class CycleIconClick(private val playManager: PlayManager) : View.OnClickListener {
    override fun onClick(v: View?) {
        playManager.switchPlayMode()
    }
}
