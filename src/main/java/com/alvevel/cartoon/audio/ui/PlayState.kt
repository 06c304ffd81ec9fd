/*
 * Holds a mutable snapshot of playback: media id, title, subtitle, playing flag and progress;
 * copyFrom overwrites every field from another instance.
 */
package com.alvevel.cartoon.audio.ui

class PlayState {
    var mediaId: String? = ""
    var title: String = ""
    var playing: Boolean = false
    var progress: Int = 0
    var subtitle: String = ""

    fun copyFrom(playState: PlayState) {
        this.mediaId = playState.mediaId
        this.title = playState.title
        this.playing = playState.playing
        this.progress = playState.progress
        this.subtitle = playState.subtitle
    }
}
