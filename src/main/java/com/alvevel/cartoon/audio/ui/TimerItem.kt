/*
 * Pairs a PlayManager play mode with the title shown for it.
 */
package com.alvevel.cartoon.audio.ui

import com.alvevel.cartoon.audio.controller.PlayManager as CartoonAudioManager

data class TimerItem(val type: CartoonAudioManager.PlayMode,
                     val title: String)
