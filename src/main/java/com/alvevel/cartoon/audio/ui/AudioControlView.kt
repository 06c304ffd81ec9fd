/*
 * Builds the audio player's control bar. It inflates the control layout and wires the previous,
 * play/pause, next, playlist and sleep-timer buttons to callbacks set by the caller, with an
 * analytics report on each click. Playlist edits made in the AudioPlayContainer are written back
 * into the shared PlayManager instance, using the container adapter's items as the new list. The
 * sleep timer reads the manager's playMode and modeStartTime, ticks on a java.util.Timer and posts
 * each tick to a Handler, so view changes happen on that handler's thread. uiState keeps the last
 * PlayState applied by setUI, which lets setUI detect start/stop transitions and cover changes.
 */
package com.alvevel.cartoon.audio.ui

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ReportUtils
import app.res3.DrawableIds
import app.res3.LayoutId
import app.res3.ViewIds
import com.alvevel.business.app.AppInstance
import com.alvevel.cartoon.audio.controller.PlayManager as CartoonAudioManager
import com.alvevel.cartoon.audio.model.PlayLisHeaderSong
import com.alvevel.cartoon.base.model.CartoonMultimedia
import com.obvalia.utils.AppContext
import java.text.SimpleDateFormat
import java.util.Timer
import java.util.TimerTask
import java.util.TimeZone

class AudioControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Built in init with this view as its argument; onDetachedFromWindow removes it from the
     * manager's progress listeners.
     */
    private lateinit var playStateListener: SubtitlesController
    private lateinit var coverImage: ImageView
    private lateinit var titleText: TextView
    private lateinit var preButton: ImageView

    /**
     * True only when the view at imgSubtitlesHide is a TextView; when true, opening the playlist
     * or the timer panel first closes another open popup through dismissPopups.
     */
    private var hasSubtitlesHide = false

    private lateinit var playButton: ImageView
    private lateinit var nextButton: ImageView
    private lateinit var playListButton: ImageView
    private lateinit var timerButton: ImageView
    private lateinit var timerText: TextView
    private lateinit var playAnimView: PlayVoiceAnimView

    private lateinit var layoutRecommend: View
    private lateinit var recommendText: TextView

    private lateinit var layoutTimer: View
    private lateinit var optionRecycler: RecyclerView
    private lateinit var optionAdapter: TimerItemAdapter

    /**
     * The countdown Timer currently running, if any. startSleepTimer cancels it before starting a
     * new one, so this field holds at most one ticking Timer.
     */
    private var timer: Timer? = null

    /**
     * Each click listener calls its callback before sending its report; the defaults do nothing,
     * so a button whose callback was never set only reports.
     */
    var onClickPlayOrPause: () -> Unit = {}
    var onClickPre: () -> Unit = {}
    var onClickNext: () -> Unit = {}
    /**
     * Receives the media id that the playlist container passes to the first listener given to
     * setListeners.
     */
    var onPlayListCancel: (mediaId: Long) -> Unit = {}
    var onPlayListLike: (media: CartoonMultimedia, like: Boolean) -> Unit = { _, _ -> }

    lateinit var audioPlayContainer: AudioPlayContainer

    /**
     * Last state applied by setUI; it is compared with each new state to spot play/pause
     * transitions and media changes.
     */
    private val uiState = PlayState()

    init {
        // Passing this as the root with attachToRoot true puts the inflated children directly
        // inside this ConstraintLayout, so the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(LayoutId.cartoon_song_play_control_view, this, true)
        playStateListener = SubtitlesController(this)

        findViewById<View>(ViewIds.img_cover_bg)
        coverImage = findViewById(ViewIds.img_cover)
        titleText = findViewById(ViewIds.text_title)
        preButton = findViewById(ViewIds.img_pre)

        hasSubtitlesHide = findViewById<View>(ViewIds.imgSubtitlesHide) is TextView

        preButton.setOnClickListener {
            onClickPre()

            ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_player_level", "播放器_上一曲_点击", mapOf<String, Any>(
                    "tag_id" to CartoonAudioManager.instance().playList.song_list_id,
                    "media_id" to CartoonAudioManager.instance().currentMultimedia.multimedia_id
            ))
        }
        playButton = findViewById(ViewIds.img_play)
        playButton.setOnClickListener {
            onClickPlayOrPause()

            // The play state is read after onClickPlayOrPause has run, so the report shows the
            // state after the toggle if the callback changes it synchronously.
            ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_player_level", "播放器_播放按钮_点击", mapOf<String, Any>(
                    "tag_id" to CartoonAudioManager.instance().playList.song_list_id,
                    "media_id" to CartoonAudioManager.instance().currentMultimedia.multimedia_id,
                    "state" to if (CartoonAudioManager.instance().isPlaying) {
                        "播放"
                    } else {
                        "暂停"
                    }
            ))
        }
        nextButton = findViewById(ViewIds.img_next)
        nextButton.setOnClickListener {
            onClickNext()
            ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_player_level", "播放器_下一曲_点击", mapOf<String, Any>(
                    "tag_id" to CartoonAudioManager.instance().playList.song_list_id,
                    "media_id" to CartoonAudioManager.instance().currentMultimedia.multimedia_id
            ))
        }
        playListButton = findViewById(ViewIds.img_play_list)
        playListButton.setOnClickListener {
            // layoutTimer and audioPlayContainer are assigned further down in init; reading them
            // here works because a click cannot arrive before the constructor finishes.
            if (audioPlayContainer.visibility == View.VISIBLE) {
                audioPlayContainer.dismiss()
            } else {
                if (hasSubtitlesHide) {
                    // The container is hidden at this point, so dismissPopups can only close the
                    // timer panel or the subtitles layout here.
                    dismissPopups()
                }
                audioPlayContainer.show()
            }

            ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_player_level", "播放器_歌单按钮_点击", mapOf<String, Any>(
                    "tag_id" to CartoonAudioManager.instance().playList.song_list_id,
                    "media_id" to CartoonAudioManager.instance().currentMultimedia.multimedia_id
            ))
        }
        timerButton = findViewById(ViewIds.img_timer)
        timerButton.setOnClickListener {
            if (layoutTimer.visibility == View.VISIBLE) {
                layoutTimer.visibility = View.GONE
            } else {
                if (hasSubtitlesHide) {
                    dismissPopups()
                }
                layoutTimer.visibility = View.VISIBLE
            }
        }
        timerText = findViewById(ViewIds.tv_timer)
        playAnimView = findViewById(ViewIds.view_anim)

        layoutRecommend = findViewById(ViewIds.layout_recommend)
        recommendText = findViewById(ViewIds.tv_recommend)

        layoutTimer = findViewById(ViewIds.layout_timer)
        optionRecycler = findViewById(ViewIds.recycler_option)
        val layoutManager = LinearLayoutManager(optionRecycler.context)
        layoutManager.orientation = RecyclerView.VERTICAL
        optionRecycler.layoutManager = layoutManager
        // Options are stacked top to bottom, with OptionItemDecoration applied between items.
        optionRecycler.addItemDecoration(OptionItemDecoration())
        optionAdapter = TimerItemAdapter(listOf(
                TimerItem(CartoonAudioManager.PlayMode.Default, "不开启(默认)"),
                TimerItem(CartoonAudioManager.PlayMode.Single, "播放1首"),
                TimerItem(CartoonAudioManager.PlayMode.Three, "播放3首"),
                TimerItem(CartoonAudioManager.PlayMode.Ten, "播放10分钟"),
                TimerItem(CartoonAudioManager.PlayMode.Twenty, "播放20分钟"))) {
            // The report maps modes to codes: Single 1, Three 2, Ten 3, Twenty 4, and any other
            // mode, including Default, 0.
            ReportUtils.reportWithParams(AppContext.getContext(), "rhymes_sortpage_v2", "定时器_点击定时任务", mapOf<String, Any>(
                    "value" to when (it.type) {
                        CartoonAudioManager.PlayMode.Ten -> 3
                        CartoonAudioManager.PlayMode.Twenty -> 4
                        CartoonAudioManager.PlayMode.Three -> 2
                        CartoonAudioManager.PlayMode.Single -> 1
                        else -> 0
                    }
            ))

            // The mode is set on the manager first because startSleepTimer reads it back from
            // there to decide whether a countdown runs.
            CartoonAudioManager.instance().playMode = it.type
            startSleepTimer()
        }
        optionRecycler.adapter = optionAdapter
        // Cancel only hides the panel; the chosen mode and any running countdown stay as they are.
        findViewById<View>(ViewIds.tv_cancel).setOnClickListener {
            hideTimerLayout()
        }
        audioPlayContainer = findViewById(ViewIds.audioPlayContainer)
        // The three listeners handle, in order: removal by media id, like toggling, and choosing a
        // media item to play.
        audioPlayContainer.setListeners({
            onPlayListCancel(it)
        }, { item, like ->
            onPlayListLike(item, like)
        }, {
            val adapter = audioPlayContainer.playAdapter
            if (adapter != null) {
                // The adapter's items are copied into a new list, so the list handed to the
                // manager does not share that list object with the adapter.
                val items = ArrayList<CartoonMultimedia>(adapter.items)
                CartoonAudioManager.instance().setPlayList(adapter.songList, items, it)
            }
        })
        audioPlayContainer.setCycleIconClick(CycleIconClick(CartoonAudioManager.instance()))
    }

    /**
     * In cancel mode a non-null item is inserted at the top and the whole list is pushed to the
     * manager. Otherwise the media id is only marked as liked. A null item in cancel mode does
     * nothing.
     */
    fun updatePlayList(mediaId: Long, item: CartoonMultimedia?) {
        val adapter = audioPlayContainer.playAdapter
        if (adapter != null) {
            if (adapter.isCancelMode) {
                if (item != null) {
                    adapter.addMedia(0, item)
                    // Keep the currently playing media selected in the refreshed list
                    val media = if (CartoonAudioManager.instance().isPlaying) {
                        // If the playing media appears more than once, the last match is chosen;
                        // when nothing is playing, null is passed as the current media.
                        adapter.items.lastOrNull {
                            it.multimedia_id == CartoonAudioManager.instance().currentMultimedia.multimedia_id
                        }
                    } else {
                        null
                    }
                    CartoonAudioManager.instance().setPlayList(adapter.songList, adapter.items, media)
                }
            } else {
                adapter.updateLiked(mediaId, true)
            }
        }
    }

    /**
     * Closes only the first open popup, checking the playlist, then the timer panel, then the
     * subtitles. It returns true if something was closed and false if nothing was open.
     */
    fun dismissPopups(): Boolean {
        if (audioPlayContainer.visibility == View.VISIBLE) {
            audioPlayContainer.dismiss()
            return true
        }
        if (layoutTimer.visibility == View.VISIBLE) {
            layoutTimer.visibility = View.GONE
            return true
        }
        val subtitlesLayout = findViewById<ConstraintLayout>(ViewIds.rootSubtitles)
        if (subtitlesLayout.visibility == View.VISIBLE) {
            // The subtitles layout is closed by simulating a tap on the subtitle button, so the
            // closing goes through that button's own click handling.
            findViewById<ImageView>(ViewIds.img_subtitles).performClick()
            return true
        }
        return false
    }

    /**
     * In cancel mode the media is removed and the shortened list is pushed to the manager.
     * Otherwise the media id is only marked as not liked.
     */
    fun removeMedia(mediaId: Long) {
        val adapter = audioPlayContainer.playAdapter
        if (adapter != null) {
            if (adapter.isCancelMode) {
                val removePos =  adapter.removeMedia(mediaId)
                val items = ArrayList<CartoonMultimedia>(adapter.items)
                var current: CartoonMultimedia? = null
                val currentMedia = CartoonAudioManager.instance().currentMultimedia
                // When the playing media is removed, continue with the one that took its place
                if (currentMedia != null && mediaId == currentMedia.multimedia_id) {
                    // The value returned by removeMedia is treated as the removed position; a
                    // negative value leaves current null. Example: in [A, B, C], removing the
                    // playing C gives position 2, which is not less than the new size 2, so
                    // playback wraps to A.
                    if (removePos >= 0) {
                        var pos = removePos
                        if (pos >= items.size) {
                            pos = 0
                        }
                        if (pos in 0 until items.size) {
                            current = items[pos]
                        }
                    }
                } else {
                    // Removing a media item that is not playing keeps the current one.
                    current = CartoonAudioManager.instance().currentMultimedia
                }
                CartoonAudioManager.instance().setPlayListAndRefresh(adapter.songList, items, current, false)
                audioPlayContainer.setCount(items.size)
                // Once the list is empty, the playlist popup is closed.
                if (items.size == 0) {
                    audioPlayContainer.dismiss()
                }
            } else {
                audioPlayContainer.playAdapter?.updateLiked(mediaId, false)
            }
        }
    }

    fun hideTimerLayout() {
        layoutTimer.visibility = View.GONE
    }

    /**
     * Only the Ten and Twenty modes get a countdown, of 10 and 20 minutes. Every other mode
     * cancels any running countdown and hides the label. Calling this again restarts the ticking
     * but not the start time, because the time left is always measured from the manager's
     * modeStartTime.
     */
    fun startSleepTimer() {
        timer?.cancel()
        timer = null
        val mode = CartoonAudioManager.instance().playMode
        val time = when (mode) {
            CartoonAudioManager.PlayMode.Ten -> {
                10
            }
            CartoonAudioManager.PlayMode.Twenty -> {
                20
            }
            else -> {
                0
            }
        }
        if (time != 0) {
            // The first tick comes after 500 ms and then one every 500 ms, so the label appears
            // about half a second after the countdown starts.
            val t = Timer()
            // Refresh the countdown every 500 ms and stop playback once the time is up
            t.schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask.run runs on the Timer's own background thread, so all view changes
                    // are posted to handler.
                    handler.post {
                        // Example: for Ten, modeTime is 600000 ms; if modeStartTime was 595000 ms
                        // ago, diff is 5000 ms and the label shows 00:05.
                        val modeTime = time * 60 * 1000
                        val now = System.currentTimeMillis()
                        val diff = modeTime - (now - CartoonAudioManager.instance().modeStartTime)
                        // Once the time has passed, the mode goes back to Default and playback
                        // stops, so the timer options show the default again after the refresh
                        // below.
                        if (diff < 0) {
                            CartoonAudioManager.instance().playMode = CartoonAudioManager.PlayMode.Default
                            CartoonAudioManager.instance().stop()
                            // This cancels the whole Timer, so this task does not run again and its thread ends.
                            t.cancel()
                            timer = null
                            timerText.visibility = View.GONE
                            optionAdapter.notifyDataSetChanged()
                        } else {
                            @SuppressLint("SimpleDateFormat") val format =
                                SimpleDateFormat("mm:ss")
                            // UTC is used so the time-zone offset does not shift the minutes; diff
                            // is a length of time, not a clock time. For example, 125000 ms
                            // formats as 02:05.
                            format.timeZone = TimeZone.getTimeZone("UTC")
                            val countdownStr = format.format(diff)
                            timerText.visibility = View.VISIBLE
                            timerText.text = countdownStr
                            // countdownView can be null, for example when the adapter has no
                            // countdown row bound; in that case only timerText is updated.
                            optionAdapter.countdownView?.text = "倒计时${countdownStr}"
                        }
                    }
                }
            }, 500, 500)
            timer = t
        } else {
            timerText.visibility = View.GONE
        }
    }

    /**
     * Forwards isPlaying as the flag given to the adapter's updateLiked for this media id.
     */
    fun updatePlayState(mediaId: Long, isPlaying: Boolean) {
        audioPlayContainer.playAdapter?.updateLiked(mediaId, isPlaying)
    }

    /**
     * The count is set on the container even when there is no adapter; the mode, header and items
     * are applied only if an adapter is present.
     */
    fun setPlayList(count: Int, isCancelMode: Boolean, songList: PlayLisHeaderSong, media: List<CartoonMultimedia>) {
        audioPlayContainer.setCount(count)
        audioPlayContainer.playAdapter?.let {
            it.isCancelMode = isCancelMode
            it.songList = songList
            it.setItems(media)
        }
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that builds this view. The
     * recommend hide task and the timer ticks run there.
     */
    private val handler = Handler()

    /**
     * The banner stays visible for 5 seconds. Each new call removes the pending hide task and
     * starts the 5 seconds again.
     */
    fun showRecommend(remind: String) {
        layoutRecommend.visibility = View.VISIBLE
        recommendText.text = remind
        handler.removeCallbacks(hideRecommendTask)
        handler.postDelayed(hideRecommendTask, 5000)
    }

    private val hideRecommendTask = object : Runnable {
        override fun run() {
            layoutRecommend.visibility = View.GONE
        }
    }

    /**
     * Stops the pending recommend hide and the countdown timer so neither touches the views after
     * detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(hideRecommendTask)
        timer?.cancel()
        CartoonAudioManager.instance().removeProgressListener(playStateListener)
    }

    /**
     * Whenever the window regains focus, the countdown is rebuilt from the manager's current mode
     * and start time.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            startSleepTimer()
        }
    }

    /**
     * Endless cover rotation that runs while playing; it is null when playback is stopped.
     */
    private var rotateAnimator: ObjectAnimator? = null

    /**
     * A null state is ignored and leaves uiState unchanged.
     */
    fun setUI(state: PlayState?) {
        if (state == null) {
            return
        }
        val img = findViewById<ImageView>(ViewIds.img_subtitles)
        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no
        // subtitle.
        img.visibility = if (TextUtils.isEmpty(state.subtitle)) View.INVISIBLE else View.VISIBLE
        val subtitlesImg = findViewById<ImageView>(ViewIds.img_subtitles)
        // The subtitle text is stored as the view's tag, which other code can read from this view.
        subtitlesImg.tag = state.subtitle
        titleText.text = state.title
        // A new rotation starts only on a change from not playing to playing; a repeated playing
        // state leaves the running animator alone.
        if (state.playing && !uiState.playing) {
            rotateAnimator?.cancel()
            rotateAnimator = null
            val from = coverImage.rotation
            // Rotating from the current angle to that angle plus 360 means the cover continues
            // from where it stopped. Each linear turn takes 3500 ms and repeats endlessly.
            val objectAnimator = ObjectAnimator.ofFloat(coverImage, "rotation", from, from+360)
            objectAnimator.repeatCount = ObjectAnimator.INFINITE
            objectAnimator.duration = 3500
            objectAnimator.interpolator = LinearInterpolator()
            objectAnimator.start()
            rotateAnimator = objectAnimator
        } else if (!state.playing) {
            rotateAnimator?.cancel()
            rotateAnimator = null
        }
        if (state.playing) {
            playButton.setImageResource(DrawableIds.cartoon_audio_play_icon)
            playAnimView.startAnimation()
        } else {
            playButton.setImageResource(DrawableIds.cartoon_audio_pause_icon)
            playAnimView.stopAnimation()
        }

        // Reload the cover only when it changed
        if (uiState.mediaId == null || uiState.mediaId != state.mediaId) {
            // The cover is reloaded only on the first state or when the media id changes, and only
            // when that id is not empty.
            uiState.copyFrom(state)
            if (!TextUtils.isEmpty(state.mediaId)) {
                AppInstance.getAppComponent().socialService.loadImage(state.mediaId, coverImage, 0)
            }
        }

        // Copying the state again here keeps uiState current, including the playing flag, for the
        // next transition check.
        uiState.copyFrom(state)

        // Rebinds the timer options so they reflect the manager's current mode.
        optionAdapter.notifyDataSetChanged()
    }
}
