package com.alvevel.cartoon.audio.ui

import android.view.View
import app.res3.R
import app.res3.ViewIds
import com.alvevel.business.app.AppInstance
import com.alvevel.business.app.BaseActivity
import com.alvevel.cartoon.audio.controller.LikeDatabase
import com.alvevel.cartoon.audio.controller.PlayManager
import com.alvevel.cartoon.audio.controller.PlayStateController
import com.alvevel.cartoon.audio.controller.PlaylistController
import com.alvevel.cartoon.base.model.CartoonMultimedia

/**
 * A list of songs (an album, or the user's own play list) above the song player's control bar.
 * The intent carries "tag_id" and "tag_title". The control bar shows once the player has a play
 * list and follows the player's state while the screen exists.
 */
abstract class SongBaseListActivity : BaseActivity() {

    val audioManager: PlayManager = PlayManager.getInstance()

    var tagId: Long = 0L
        private set
    var tagTitle: String? = null
        private set

    /** The signed-in user's liked songs; null before initData. */
    var likeDatabase: LikeDatabase? = null
        private set

    private val controlView: AudioControlView
        get() = findViewById(ViewIds.controlView)

    private val stateListener = object : PlayStateController.PlayStateListener {
        override fun onStateChanged(multimedia: CartoonMultimedia?, playState: Int) {
            bindPlayerState()
        }
    }

    private val playlistStateListener = object : PlaylistController.StateListener {
        override fun onStateChanged(state: PlaylistController.PlaylistState?) {
            bindPlayerState()
        }
    }

    override fun getLayoutResId(): Int = R.layout.cartoon_song_list_activity

    override fun initData(): Boolean {
        tagId = intent.getLongExtra("tag_id", 0L)
        tagTitle = intent.getStringExtra("tag_title")
        likeDatabase = LikeDatabase.getInstance(this, AppInstance.getAppComponent().account.userId)
        return true
    }

    override fun getViews() {
    }

    override fun initViews() {
    }

    override fun registerListeners() {
    }

    /**
     * Wires the control bar to the player (play/pause, previous, next) and starts following the
     * player's state. Called by the subclasses at the end of initViews.
     */
    protected fun initControlState() {
        val control = controlView
        control.onClickPlayOrPause = { audioManager.playCurrent() }
        // PlayManager steps back in playNext and forward in loadPlaylistOnline.
        control.onClickPre = { audioManager.playNext() }
        control.onClickNext = { audioManager.loadPlaylistOnline() }
        audioManager.addStateListener(stateListener)
        audioManager.addPlaylistStateListener(playlistStateListener)
        bindPlayerState()
    }

    /**
     * The control bar shows the player's current song and state; it is hidden while the player has
     * no play list. The list learns which song plays through onPlayIdChanged.
     */
    private fun bindPlayerState() {
        val control = controlView
        if (audioManager.playList == null) {
            control.visibility = View.GONE
            return
        }
        control.visibility = View.VISIBLE
        control.setUI(audioManager.createPlayerInfo())
        onPlayIdChanged(audioManager.currentMultimedia?.multimedia_id)
    }

    /**
     * The song playing now (null when none), for the list to mark it.
     */
    open fun onPlayIdChanged(playingId: Long?) {
    }

    /**
     * After a song left the user's play list: when the player has no song left, the control bar
     * closes.
     */
    protected fun updateAllRemoved() {
        if (audioManager.playlistItems.isEmpty()) {
            controlView.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // An open popup of the control bar (play list, timer, subtitles) closes first.
        if (controlView.dismissPopups()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        audioManager.removeStateListener(stateListener)
        audioManager.removePlaylistStateListener(playlistStateListener)
        super.onDestroy()
    }
}
