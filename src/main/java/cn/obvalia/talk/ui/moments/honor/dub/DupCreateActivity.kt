/*
 * Runs a landscape dubbing flow: it copies launch extras into a RecordViewModel, then reacts to
 * each value written to viewModel.status by swapping overlays, reconfiguring the bottom controller
 * and calling the player or recorder. Control moves through the states: LOADING downloads the
 * source behind a progress overlay, LOADING_SUCCESS leads to a countdown, a permission check and
 * recording, RECORDING_FINISH leads to composing, and COMPOSING_FINISH leads to preview and then
 * the publish route. Many handlers move on by writing status again, so one write can run several
 * handlers in turn. Lifecycle callbacks pause or resume according to the current state. The
 * companion builds the launch intent or route parameters from a JsonMap.
 */
package cn.obvalia.talk.ui.moments.honor.dub

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.EventTracker

import account.AccountManager
import app.analytics.ReportUtils
import analytics.report.JsonMap
import app.drawable.DrawableIds
import app.drawable.LayoutRes2
import app.drawable.StringIds
import app.drawable.ViewIds
import app.router2.Router

import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.honor.pgc.VideoCountDownLayout
import cn.obvalia.talk.ui.moments.livedata.PgcConfigLiveData
import cn.obvalia.talk.ui.moments.livedata.RecordViewModel
import cn.obvalia.talk.ui.moments.livedata.SubtitleLiveData
import cn.obvalia.talk.ui.moments.livedata.VideoEditState
import cn.obvalia.talk.ui.moments.model.PgcEvent
import cn.obvalia.talk.ui.moments.model.PgcStatisticAction
import cn.obvalia.talk.ui.moments.model.pgc.SubtitleInfo

import com.alvevel.business.app.AppHolder
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.widget.dialog.DialogListenerAdapter
import com.alvevel.business.widget.dialog.OvalPicDialog
import com.alvevel.media.video.ui.VideoSurfaceView

import com.obvalia.utils.EventMessage
import com.obvalia.utils.Logger2
import com.obvalia.utils.media.PermissionHelper
import com.obvalia.utils.toast.ToastManager

class DupCreateActivity : BaseActivity() {


    /**
     * Overlay shown while downloading or composing; it is created on demand and set back to null
     * when dismissed, so null means it is not on screen.
     */
    private var progressView: DupDownLoadProgress? = null

    /**
     * Retry overlay for a failed download; its view and click listener are built once per showing
     * and dropped on dismissal.
     */
    private var networkErrorView: DupNetworkError? = null

    /**
     * Reusable two-button overlay whose tip and click handlers are set again by each state that
     * shows it.
     */
    private var twoChoiceView: DupTwoChoiceView? = null

    /**
     * Container that every overlay is inserted into, at the close button's index.
     */
    private var rootLayout: ConstraintLayout? = null

    private var coverImage: ImageView? = null

    private var closeButton: ImageView? = null

    private var videoSurface: VideoSurfaceView? = null

    private var switchButton: RadioButton? = null

    private var originVideoText: TextView? = null

    private var videoImageButton: ImageView? = null

    private var replayText: TextView? = null

    private var replayImageButton: ImageView? = null

    private var bottomController: DupBottomController? = null

    private var captionsText: TextView? = null

    /**
     * The provider is scoped to this activity, so repeated reads of viewModel return one
     * RecordViewModel instance.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(
            this,
            MomentsViewModelFactory()
        )[RecordViewModel::class.java]
    }

    /**
     * Held lazily so observe and removeObserver receive the same Observer instance; a new lambda
     * at each call could never be removed. A null progress is shown as 0.
     */
    private val progressObserverLazy = lazy {
        Observer<Int?> {
            progressView?.logProgress(
                getString(StringIds.progress_loading),
                it ?: 0
            )
        }
    }

    /**
     * Only a true value counts as success; false or null leaves the state alone.
     */
    private val composeObserver = Observer<Boolean> {
        if (it == true) {
            viewModel.status.value = VideoEditState.COMPOSING_FINISH
            ReportUtils.reportTaggedDefault(
                "Media_compose",
                "media_success"
            )
        }
    }

    /**
     * Converts playback millis to whole seconds by integer division and to a fraction for the bar,
     * e.g. currentMills 65400 of totalMills 130800 gives 65 s, 130 s and 0.5.
     */
    private val playbackObserver = Observer<RecordViewModel.VideoStatus> { videoStatus ->
        val bottomController = bottomController ?: return@Observer
        // A null status is skipped so the controller keeps its last values.
        videoStatus ?: return@Observer
        bottomController.setCurrentSecond((videoStatus.currentMills / 1000).toLong())
        bottomController.setTotalSecond((videoStatus.totalMills / 1000).toLong())
        bottomController.setProgress(videoStatus.currentMills.toFloat() / videoStatus.totalMills)
        // Captions are updated only when the view model holds subtitle text; otherwise the caption
        // view is left as it is.
        if (!TextUtils.isEmpty(viewModel.subtitle)) {
            if (captionsText?.visibility != View.VISIBLE) captionsText?.visibility =
                View.VISIBLE
            // A negative index means no subtitle covers the current position, and the caption text
            // is cleared.
            val index = SubtitleLiveData.getInstance()
                .findSubtitleIndex(videoStatus.currentMills.toLong())
            if (index >= 0) {
                (SubtitleLiveData.getInstance().value as? List<SubtitleInfo>)?.let { list ->
                    list[index]?.run {
                        captionsText?.text = "$subtitleEn"
                    }
                }
            } else {
                captionsText?.text = ""
            }
        }
    }

    /**
     * A true value moves to RECORDING_FINISH, whose handler starts composing.
     */
    private val recordObserver = Observer<Boolean> {
        if (it == true) {
            viewModel.status.value = VideoEditState.RECORDING_FINISH
        }
    }

    init {
        // Observer that is created but never registered
        Observer<Boolean> { it == true }
    }

    /**
     * Built on first use, so it captures the controller's measured height at that moment and
     * slides the panel down by that distance; the controller must be bound before the first slide.
     */
    private val hideAnimatorLazy = lazy {
        ObjectAnimator.ofFloat(
            bottomController!!,
            "translationY",
            0f, bottomController!!.measuredHeight.toFloat()
        )
    }
    /**
     * Mirror of the hide animation, moving the panel from its measured height back to 0.
     */
    private val showAnimatorLazy = lazy {
        ObjectAnimator.ofFloat(
            bottomController!!, "translationY",
            bottomController!!.measuredHeight.toFloat(), 0f
        )
    }

    /**
     * Starts true because the panel begins at its resting position; the slide helpers check and
     * flip it so an animation is not replayed in the same direction.
     */
    private var panelShown = true

    override fun getLayoutResId(): Int {
        return LayoutRes2.growup_activity_dup
    }

    override fun isForceLandscape(): Boolean {
        return true
    }

    /**
     * Binds every view field, and hands the account token to the controller for its head image.
     */
    override fun getViews() {

        rootLayout = findViewById(ViewIds.dupRootView)
        coverImage = findViewById(ViewIds.imgCover)
        closeButton = findViewById(ViewIds.imageClose)
        videoSurface = findViewById(ViewIds.surfaceViewVideo)
        findViewById<TextView>(ViewIds.textVoiceTip)
        switchButton = findViewById(ViewIds.btnSwitch)
        originVideoText = findViewById(ViewIds.textOriginVideo)
        videoImageButton = findViewById(ViewIds.imageVideo)
        replayText = findViewById(ViewIds.textReplay)
        replayImageButton = findViewById(ViewIds.imageReplay)
        bottomController = findViewById(ViewIds.bottomController)
        bottomController?.loadHeadImage(AccountManager.getInstance().token)
        captionsText = findViewById(ViewIds.tvCaptions)
    }

    /**
     * Copies the launch extras into the view model. Optional paths and captions are written only
     * when present, so the view model keeps its own values otherwise.
     */
    override fun initData(): Boolean {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // A missing activity id is read as -1 and kept in the score field, which
        // navigateToCreateVideo later sends under the same key.
        viewModel.score = intent.getIntExtra(KEY_ACTIVITY_ID, -1)
        viewModel.sourcePath = intent.getStringExtra("video")
        viewModel.startTime = intent.getLongExtra("video_id", 0L)
        viewModel.coverUrl = intent.getStringExtra("conver")
        if (intent.getStringExtra("captions") != null) {
            viewModel.subtitle = intent.getStringExtra("captions")
        }
        if (intent.getStringExtra("audio_local") != null) {
            viewModel.tempAudioPath = intent.getStringExtra("audio_local")
        }

        if (intent.getStringExtra("video_local") != null) {
            viewModel.videoPath = intent.getStringExtra("video_local")
        }
        viewModel.mode = intent.getIntExtra("mode", 0)
        // Mode 1 skips downloading and composes straight away, writing to videoPath plus a suffix,
        // e.g. "/x/v.mp4" becomes "/x/v.mp4_composevideo"; any other mode starts at LOADING.
        if (viewModel.mode == 1) {
            viewModel.composedPath = viewModel.videoPath + "_composevideo"
            // LiveData hands its current value to an observer when it becomes active, so a state
            // written before observeViewModel runs is still acted on.
            viewModel.status.value = VideoEditState.COMPOSING_VIDEO
        } else {
            viewModel.status.value = VideoEditState.LOADING
        }
        return true
    }

    /**
     * Loads the cover image, turns controller drags into seeks, and gives the player its surface.
     */
    override fun initViews() {
        val conver = intent.getStringExtra("conver")
        AppHolder.getInstance().socialService.loadImage(
            conver,
            coverImage
        )
        bottomController?.onProgressDrag = { progress: Float ->
            viewModel.seekTo(progress)
        }
        viewModel.setSurface(videoSurface)
    }

    /**
     * Wires the replay, original-video, close and switch controls, then starts observing the view
     * model.
     */
    override fun registerListeners() {
        bindReplayClicks()
        bindOriginVideoClicks()
        // During recording, close does not quit: it moves to RECORDING_GIVE_UP, which asks for
        // confirmation. During preview it opens the publish prompt, and in any other state it
        // finishes the activity.
        closeButton?.setOnClickListener {
            if (viewModel.status.value != VideoEditState.RECORDING_VIDEO
                && viewModel.status.value != VideoEditState.RECORDING_RESTART
            ) {
                if (viewModel.status.value == VideoEditState.PREVIEW_VIDEO) {
                    viewModel.status.value = VideoEditState.PREVIEW_VIDEO_CLOSE
                } else {
                    finish()
                }
            } else {
                viewModel.status.value = VideoEditState.RECORDING_GIVE_UP
            }
        }
        // Checked pauses the view model and unchecked rewinds it. The listener also fires when
        // code changes isChecked, which setupRecordingState, startRecording and restartVideo rely
        // on.
        switchButton?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.pause()
            } else {
                viewModel.rewind()
            }
        }
        observeViewModel()
    }

    /**
     * A child result with code 100 is passed up to whoever started this activity, and the activity
     * closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 100) {
            setResult(resultCode)
            finish()
        }
    }

    /**
     * Releases the player, stops the recorder and deletes temp files, then stops the controller's
     * recording display and any loading animation.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.releasePlayer()
        viewModel.pauseRecorder()
        viewModel.deleteTempFile()
        bottomController?.stopRecording()
        progressView?.stopLoading()
    }

    /**
     * Pauses whatever is running in the current state. Recording states become RECORDING_PAUSE,
     * and pauseRecording is also called directly.
     */
    override fun onPause() {
        super.onPause()
        when (viewModel.status.value) {
            VideoEditState.PLAYING_ORIGIN_VIDEO, VideoEditState.RESTART_VIDEO -> pausePlayback()
            VideoEditState.RECORDING_VIDEO, VideoEditState.RECORDING_RESTART -> {
                viewModel.status.value = VideoEditState.RECORDING_PAUSE
                pauseRecording()
            }

            VideoEditState.PREVIEW_VIDEO -> {
                viewModel.stopPlayback()
            }

            else -> {}
        }
    }

    /**
     * Playback of the original is resumed through RESTART_VIDEO, and a preview restarts its
     * player; other states are left as they were when paused.
     */
    override fun onResume() {
        super.onResume()
        progressView?.showLoading()
        Logger2.log("onResume is " + viewModel.status.value)
        when (viewModel.status.value) {
            VideoEditState.PLAYING_ORIGIN_VIDEO, VideoEditState.RESTART_VIDEO -> viewModel.status.value =
                VideoEditState.RESTART_VIDEO

            VideoEditState.PREVIEW_VIDEO -> {
                viewModel.startPlayback()
            }

            else -> {}
        }
    }

    override fun onStop() {
        super.onStop()
        progressView?.stopLoading()
    }

    /**
     * Builds the publish page parameters from view model fields. The score entry carries the
     * average dubbing score only in mode 1 and -1 otherwise.
     */
    private fun navigateToCreateVideo() {
        val pageParam = JsonMap()
        pageParam.put(KEY_ACTIVITY_ID, viewModel.score)
        pageParam.put(KEY_LABEL_TEXT, "")
        pageParam.put(KEY_FILEPATH, viewModel.composedPath)
        pageParam.put(emptyKey, true)
        pageParam.put("video_id", viewModel.startTime)
        if (viewModel.mode == 1) {
            pageParam.put(KEY_SCORE, viewModel.getAverageScore())
        } else {
            pageParam.put(KEY_SCORE, -1)
        }
        Logger2.log("yyyy:averageScore:" + pageParam.getObject(KEY_SCORE))
        Router.getInstance().navigate(
            this,
            "/im/moment/create/video",
            pageParam
        )
        ReportUtils.reportTaggedDefault(
            "",
            "预览页面点击发布"
        )
    }

    private val emptyKey = ""
    /**
     * Switches the controller into recording mode with seeking disabled; its left button pauses
     * the recording.
     */
    private fun showRecordingUi() {
        showLoadingProgressOrNothing()
        updateRecordingViews()
        showReplayViews()
        showBottomController()
        bottomController?.let { controller ->
            controller.reset()
            controller.setTipText(controller.context.getString(StringIds.dup_recording))
            controller.disableProgress()
            controller.startRecording()
            controller.setLeftClickListener {
                viewModel.status.value = VideoEditState.RECORDING_PAUSE
            }
        }
    }

    /**
     * Called at the start of every status change, so each state begins with no overlay and re-adds
     * only the one it needs.
     */
    private fun hideDialogs() {
        dismissProgressView()
        dismissTwoChoiceView()
        dismissNetworkError()
    }

    /**
     * Removing the view and clearing the field makes the next showing build a fresh view.
     */
    private fun dismissNetworkError() {
        networkErrorView?.removeSelf()
        networkErrorView = null
    }

    private fun dismissProgressView() {
        progressView?.removeSelf()
        progressView = null
    }

    private fun dismissTwoChoiceView() {
        twoChoiceView?.removeSelf()
        twoChoiceView = null
    }

    /**
     * The icon and the label share one click action that starts playing the original video.
     */
    private fun bindOriginVideoClicks() {
        val click: (View) -> Unit = {
            viewModel.status.value = VideoEditState.PLAYING_ORIGIN_VIDEO
        }
        videoImageButton?.setOnClickListener(click)
        originVideoText?.setOnClickListener(click)
    }

    /**
     * Both replay controls restart recording from the beginning through RECORDING_VIDEO.
     */
    private fun bindReplayClicks() {
        val click: (View) -> Unit = {
            viewModel.status.value = VideoEditState.RECORDING_VIDEO
        }
        replayImageButton?.setOnClickListener(click)
        replayText?.setOnClickListener(click)
    }


    /**
     * Sizes the surface to fit inside the root layout while keeping the video's aspect ratio; it
     * returns early when the surface is missing or a height is 0, which avoids dividing by zero.
     */
    private fun setVideoFullScreen() {
        videoSurface ?: run {
            Logger2.log("setVideoFullScreen do nothing")
            return
        }
        val videoHeight = viewModel.engine.videoHeight
        val videoWidth = viewModel.engine.videoWidth
        val layoutWidth = rootLayout!!.width
        val layoutHeight = rootLayout!!.height
        Logger2.log("setVideoFullScreen $layoutWidth $layoutHeight")

        if (videoHeight == 0 || layoutHeight == 0) {
            Logger2.log("setVideoFullScreen do nothing")
            return
        }
        // Fit the video into the root layout while keeping its aspect ratio
        val scale = videoWidth.toFloat() / videoHeight
        val screenScale = layoutWidth.toFloat() / layoutHeight
        videoSurface?.let { surface ->
            val params = surface.layoutParams

            // A video narrower than the screen fills the height, e.g. 1280x720 (1.78) in 2000x1000
            // (2.0) becomes 1777x1000. Otherwise it fills the width, e.g. in 1600x1000 it becomes
            // 1600x900.
            if (scale < screenScale) {
                params.width = (scale * layoutHeight).toInt()
                params.height = layoutHeight
            } else {
                params.width = layoutWidth
                params.height = (layoutWidth / scale).toInt()
            }

            videoSurface?.layoutParams = params
        }
    }

    /**
     * Inserting at the close button's index puts the overlay beneath it in drawing order, so close
     * stays visible on top. If the close button is not a child, the index is -1 and the view is
     * appended.
     */
    private fun addNetworkErrorView() {
        networkErrorView?.let { view ->
            rootLayout?.addView(view, rootLayout?.indexOfChild(closeButton) ?: 0)
        }
    }

    private fun showBottomController() {
        bottomController?.visible()
    }

    /**
     * Maps each status value to its handler. A finished download is turned into LOADING_SUCCESS
     * here, and any value without a branch only clears the overlays.
     */
    private fun observeViewModel() {
        viewModel.progressComplete.observe(
            this,
            Observer<Boolean> { it ->
                if (it == true) {
                    dismissProgressView()
                    viewModel.status.value = VideoEditState.LOADING_SUCCESS
                }
            })
        viewModel.status.observe(
            this,
            Observer<VideoEditState> { halfBodyVideoEditState ->
                hideDialogs()
                when (halfBodyVideoEditState) {
                    VideoEditState.LOADING -> showLoadingProgress()
                    VideoEditState.LOADING_FAIL -> showNetworkError()
                    VideoEditState.LOADING_SUCCESS -> startCountDownRecord()
                    VideoEditState.COUNT_DOWN_RECORD -> startCountDown()
                    VideoEditState.PLAYING_ORIGIN_VIDEO -> startPlayingOrigin()
                    VideoEditState.PAUSE_VIDEO -> pausePlayback()
                    VideoEditState.RESTART_VIDEO -> restartVideo()
                    VideoEditState.RECORDING_VIDEO -> startRecording()
                    VideoEditState.RECORDING_FAIL -> reportComposeError()
                    VideoEditState.RECORDING_RESTART -> resumeRecording()
                    VideoEditState.RECORDING_GIVE_UP -> onGiveUpRecording()
                    VideoEditState.RECORDING_PAUSE -> pauseRecording()
                    VideoEditState.RECORDING_FINISH -> startComposeVideo()
                    VideoEditState.COMPOSING_VIDEO -> startComposing()
                    VideoEditState.COMPOSING_FINISH -> onComposeFinished()
                    VideoEditState.COMPOSING_FAIL -> showComposeFailed()
                    VideoEditState.PREVIEW_VIDEO -> showPreviewVideo()
                    VideoEditState.PREVIEW_VIDEO_FINSH -> showPreviewFinished()
                    VideoEditState.PREVIEW_VIDEO_CLOSE -> showPreviewClose()
                    VideoEditState.PUBLISH_VIDEO -> publishVideo()
                    VideoEditState.PUBLISH_VIDEO_FAIL -> showPublishFailed()
                    VideoEditState.PUBLISH_VIDEO_SUCCESS -> finishWithResult()
                    else -> {}
                }
            })
    }

    /**
     * Same insertion rule as the network error overlay, keeping the close button above the
     * progress view.
     */
    private fun addProgressView() {
        progressView?.let { view ->
            rootLayout?.addView(view, rootLayout?.indexOfChild(closeButton) ?: 0)
        }
    }

    private fun showReplayViews() {
        replayText?.visible()
        replayImageButton?.visible()
    }

    /**
     * Same insertion rule, so the close button stays above the choice overlay.
     */
    private fun addTwoChoiceView() {
        twoChoiceView?.let { view ->
            rootLayout?.addView(view, rootLayout?.indexOfChild(closeButton) ?: 0)
        }
    }

    /**
     * Runs the show animation only when the panel is hidden, then records it as shown.
     */
    private fun slideInPanel() {
        if (!isPanelShown) {
            showAnimator.start()
            panelShown = true
        }
    }

    private val isPanelShown: Boolean
        get() = panelShown

    /**
     * Builds a choice overlay with the given tip and button labels; the callers attach the click
     * handlers.
     */
    private fun createTwoChoiceView(
        context: Context,
        tip: String,
        negative: String,
        positive: String
    ): DupTwoChoiceView {
        val view = DupTwoChoiceView(context)
        view.setTipText(tip)
        view.setNegativeText(negative)
        view.setPositive(positive)
        return view
    }

    /**
     * Granted permission starts recording through RECORDING_VIDEO. A refusal shows a toast and
     * moves to RECORDING_FAIL, which logs an event.
     */
    private fun requestRecordPermission() {
        PermissionHelper.getInstance().requestRecordAudioPermission(
            this,
            object : PermissionHelper.PermissionGrantListener {
                override fun onResult(granted: Boolean) {
                    if (granted) {
                        viewModel.status.value = VideoEditState.RECORDING_VIDEO
                    } else {
                        ToastManager.showLong("没有录音权限，您无法完成配音达人")
                        viewModel.status.value = VideoEditState.RECORDING_FAIL
                    }
                }
            })
    }

    /**
     * Gives the same grant and refusal outcome as requestRecordPermission; the controller's start
     * button uses it.
     */
    private fun requestRecordPermissionRetry() {
        PermissionHelper.getInstance().requestRecordAudioPermission(
            this,
            object : PermissionHelper.PermissionGrantListener {
                override fun onResult(granted: Boolean) {
                    if (granted) {
                        viewModel.status.value = VideoEditState.RECORDING_VIDEO
                    } else {
                        ToastManager.showLong("没有录音权限，您无法完成配音达人")
                        viewModel.status.value = VideoEditState.RECORDING_FAIL
                    }
                }
            })
    }


    /**
     * Runs the hide animation only when the panel is shown, then records it as hidden.
     */
    private fun slideOutPanel() {
        if (isPanelShown) {
            hideAnimator.start()
            panelShown = false
        }
    }

    /**
     * Hides the controller and the replay controls before a state builds its own layout.
     */
    private fun resetControls() {
        hideBottomController()
        resetPlaybackViews()
        hideReplayViews()
        resetStatusViews()
    }

    /**
     * Prepares the start-recording panel. Checking the switch triggers its listener, which pauses
     * the view model, and playback updates start reaching the controller.
     */
    private fun setupRecordingState() {
        switchButton?.isChecked = true
        slideInPanel()
        hideReplayViews()
        resetStatusViews()
        resetPlaybackViews()
        showBottomController()
        viewModel.videoStatus.observe(this, playbackObserver)
        bottomController?.let { controller ->
            controller.setTipResource(DrawableIds.growup_dup_audio_record_icon)
            controller.setTipText(getString(StringIds.dup_start_record))
            controller.enableProgress()
            controller.setLeftClickListener {
                // With permission already held, the request runs at once; without it, an
                // explanatory dialog is shown first and the request follows when the dialog
                // detaches.
                if (PermissionHelper.getInstance().hasRecordAudioPermission(this)) {
                    requestRecordPermissionRetry()
                } else {
                    OvalPicDialog.showPicRes(
                        this,
                        DrawableIds.dlg_permission_second_record,
                        object : DialogListenerAdapter() {
                            override fun onDialogDetached() {
                                super.onDialogDetached()
                                requestRecordPermissionRetry()
                            }
                        })
                }
            }
        }
    }

    private fun hideBottomController() {
        bottomController?.invisible()
    }

    private fun resetPlaybackViews() {}

    private fun hideReplayViews() {
        replayText?.invisible()
        replayImageButton?.invisible()
    }

    private fun resetStatusViews() {}

    private fun showLoadingProgressOrNothing() {}

    private fun updateRecordingViews() {}

    private fun onVideoReady() {}

    /**
     * Reports the failure, replaces the progress overlay with a choice where one button closes the
     * activity and the other re-records, and logs the source path.
     */
    private fun showComposeFailed() {
        ReportUtils.reportTaggedDefault(
            "Media_compose",
            "media_failed"
        )
        dismissProgressView()
        if (twoChoiceView == null) {
            twoChoiceView = createTwoChoiceView(this, "合成失败了哦!", "", "")
        } else {
            twoChoiceView?.setTipText("合成失败了哦!")
            twoChoiceView?.setNegativeText("")
            twoChoiceView?.setPositive("")
        }
        twoChoiceView?.let { dialog ->
            dialog.setNegativeClick { finish() }
            dialog.setPositiveClick {
                viewModel.status.value = VideoEditState.RECORDING_VIDEO
            }
        }
        addTwoChoiceView()
        EventTracker.logEvent(
            "",
            "",
            viewModel.sourcePath
        )
    }

    /**
     * Writes PREVIEW_VIDEO first, so the preview handler runs before the reports below. Mode 1
     * picks the perusal statistic, event and channel 2; other modes pick the dub ones and channel
     * 1.
     */
    private fun onComposeFinished() {
        dismissProgressView()
        viewModel.status.value = VideoEditState.PREVIEW_VIDEO
        Logger2.debug("cccc:operatorComposeFinish " + viewModel.mode)
        ReportUtils.reportTaggedDefault(
            "",
            "配音合成成功"
        )
        if (viewModel.mode == 1) {
            MomentsApi.reportVideoStatistics(
                PgcStatisticAction.PGC_DUB_PERUSAL_FINISH.value(),
                viewModel.startTime
            )
            val msg: EventMessage = EventMessage(PgcEvent.PGC_FINISH_PERUSAL_DUB)
            msg.setVideoId(viewModel.startTime)
            de.greenrobot.event.EventBus.getDefault().post(msg)
            PgcConfigLiveData.getInstance().value?.let {
                it.baseConfig?.run {
                    val sharedUrl: String? = videoSharedUrl
                    // The uid and startTime are joined with no separator, e.g. uid 42 and
                    // startTime 7 give "?uid=427&channel=2" after the shared url.
                    finalSharedUrl = sharedUrl + "?uid=" + AppHolder.getInstance().account.uid + "" + viewModel.startTime + "&channel=2"
                    channel = 2
                }
            }

        } else {
            MomentsApi.reportVideoStatistics(
                PgcStatisticAction.PGC_DUB_FINISH.value(),
                viewModel.startTime
            )
            val msg: EventMessage = EventMessage(PgcEvent.PGC_FINISH_DUB)
            msg.setVideoId(viewModel.startTime)
            de.greenrobot.event.EventBus.getDefault().post(msg)
            PgcConfigLiveData.getInstance().value?.let {

                it.baseConfig?.run {
                    val sharedUrl: String? = videoSharedUrl
                    finalSharedUrl = sharedUrl + "?uid=" + AppHolder.getInstance().account.uid + "" + viewModel.startTime + "&channel=1"
                    channel = 1
                }
            }
        }

    }

    /**
     * Hides the cover and shows a progress overlay, then clears the controls, listens for the
     * compose result and starts composing.
     */
    private fun startComposing() {
        coverImage?.invisible()
        viewModel.videoStatus.observe(this, playbackObserver)
        if (progressView == null) {
            progressView = DupDownLoadProgress(this)
            progressView?.showLoading()
            progressView?.setText("")
        }
        addProgressView()
        resetControls()
        viewModel.composeFinished.observe(this, composeObserver)
        viewModel.composeVideo()
        ReportUtils.reportTaggedDefault(
            "Media_compose",
            "media_start"
        )
    }

    /**
     * Builds the retry overlay once; its click asks the view model to load again. Progress stops
     * being observed so late updates do not reach a dismissed overlay.
     */
    private fun showNetworkError() {
        networkErrorView ?: run {
            networkErrorView = DupNetworkError(this).apply {
                setOnclickListener { _: View? ->
                    viewModel.showLoading()
                }
            }
        }
        viewModel.progress.removeObserver(progressObserver)
        dismissProgressView()
        addNetworkErrorView()
        EventTracker.logEvent(
            "",
            "",
            viewModel.sourcePath
        )
    }

    /**
     * Hides the controls, listens to download progress and starts the download, then shows the
     * progress overlay and removes any error overlay.
     */
    private fun showLoadingProgress() {
        resetStatusViews()
        hideReplayViews()
        resetPlaybackViews()
        hideBottomController()
        viewModel.progress.observe(this, progressObserver)
        viewModel.startDownload()
        if (progressView == null) {
            progressView = DupDownLoadProgress(this)
            progressView?.showLoading()
        }
        dismissNetworkError()
        addProgressView()
    }

    /**
     * Download is done: the cover is hidden, progress updates are detached and the countdown state
     * begins.
     */
    private fun startCountDownRecord() {
        coverImage?.invisible()
        viewModel.progress.removeObserver(progressObserver)
        viewModel.status.value = VideoEditState.COUNT_DOWN_RECORD
    }

    /**
     * Used both for PAUSE_VIDEO and when the activity pauses during playback of the original.
     */
    private fun pausePlayback() {
        viewModel.stopPlayback()
    }

    /**
     * Shows the recording panel and the countdown. When the countdown ends, the permission flow
     * decides between RECORDING_VIDEO and RECORDING_FAIL.
     */
    private fun startCountDown() {
        setupRecordingState()
        findViewById<VideoCountDownLayout>(ViewIds.clCountDown).show()
        findViewById<VideoCountDownLayout>(ViewIds.clCountDown).completeLister = object : VideoCountDownLayout.CompleteListener {
            override fun onCountDownComplete() {
                if (PermissionHelper.getInstance().hasRecordAudioPermission(this@DupCreateActivity)) {
                    requestRecordPermission()
                } else {
                    OvalPicDialog.showPicRes(
                        this@DupCreateActivity,
                        DrawableIds.dlg_permission_second_record,
                        object : DialogListenerAdapter() {
                            override fun onDialogDetached() {
                                super.onDialogDetached()
                                requestRecordPermission()
                            }
                        })
                }
            }
        }
    }


    /**
     * Shows the recording panel, and when a surface exists, prepares the original video and fits
     * the surface once it is ready.
     */
    private fun startPlayingOrigin() {
        setupRecordingState()
        if (videoSurface != null) {
            viewModel.prepareVideo {
                setVideoFullScreen()
            }
        }
    }

    /**
     * Offers publishing once the preview ends; the positive button opens the publish page and the
     * negative one records again.
     */
    private fun showPreviewFinished() {
        resetControls()
        if (twoChoiceView == null) {
            twoChoiceView = createTwoChoiceView(
                this, "预览已结束，是否立即发布作品？", "", ""
            )
        } else {
            twoChoiceView?.setTipText("预览已结束，是否立即发布作品？")
            twoChoiceView?.setNegativeText("")
            twoChoiceView?.setPositive("")
        }
        twoChoiceView?.let { dialog ->
            dialog.setPositiveClick {
                navigateToCreateVideo()
            }
            dialog.setNegativeClick {
                viewModel.status.value = VideoEditState.RECORDING_VIDEO
            }
        }
        addTwoChoiceView()
    }

    /**
     * Turns the controller into a publish button with seeking enabled, then prepares the composed
     * video for preview and fits the surface to it.
     */
    private fun showPreviewVideo() {
        resetControls()
        bottomController?.let { controller ->
            controller.visible()
            controller.setTipResource(DrawableIds.growup_dub_audio_record_publish_icon)
            controller.setTipText("")
            controller.setLeftClickListener {
                navigateToCreateVideo()
            }
            controller.enableProgress()
        }
        viewModel.prepareForPreview {
            setVideoFullScreen()
        }
    }

    /**
     * Stops the preview before asking whether to publish or record again.
     */
    private fun showPreviewClose() {
        viewModel.stopPlayback()
        resetControls()
        if (twoChoiceView == null) {
            twoChoiceView = createTwoChoiceView(
                this, "即将关闭预览，是否发布作品？", "", ""
            )
        } else {
            twoChoiceView?.setTipText("即将关闭预览，是否发布作品？")
            twoChoiceView?.setNegativeText("")
            twoChoiceView?.setPositive("")
        }
        twoChoiceView?.let { dialog ->
            dialog.setPositiveClick {
                navigateToCreateVideo()
            }
            dialog.setNegativeClick {
                viewModel.status.value = VideoEditState.RECORDING_VIDEO
            }
        }
        addTwoChoiceView()
    }

    /**
     * Builds the overlay only when none exists; its buttons either close the activity or retry
     * through PUBLISH_VIDEO.
     */
    private fun showPublishFailed() {
        twoChoiceView ?: run {
            twoChoiceView = createTwoChoiceView(this, "网络开小差了，发布失败，请您重新发布哦!", "", "")
        }
        twoChoiceView?.let { dialog ->
            dialog.setNegativeClick {
                finish()
            }
            dialog.setPositiveClick {
                viewModel.status.value = VideoEditState.PUBLISH_VIDEO
            }
        }
        addTwoChoiceView()
    }

    private fun finishWithResult() {
        ToastManager.showShort("")
        finish()
    }

    private fun publishVideo() {
    }

    /**
     * Logs an event when recording fails, for example after a refused permission.
     */
    private fun reportComposeError() {
        EventTracker.logEvent(
            "",
            "",
            ""
        )
    }

    /**
     * Writing COMPOSING_VIDEO first runs startComposing. Playback is then paused, surface taps
     * stop toggling the panel and the panel is brought back.
     */
    private fun startComposeVideo() {
        viewModel.status.value = VideoEditState.COMPOSING_VIDEO
        viewModel.pause()
        videoSurface?.setOnClickListener(null)
        slideInPanel()
    }

    /**
     * Stops the view model and hides the close button, leaving the overlay's two buttons as the
     * way on: one closes the activity, the other resumes through RECORDING_RESTART, which shows
     * close again.
     */
    private fun onGiveUpRecording() {
        resetControls()
        closeButton?.invisible()
        viewModel.stop()
        if (twoChoiceView == null) {
            twoChoiceView = createTwoChoiceView(this, "", "", "")
        } else {
            twoChoiceView?.setTipText("")
            twoChoiceView?.setNegativeText("")
            twoChoiceView?.setPositive("")
        }
        twoChoiceView?.let { dialog ->
            dialog.setNegativeClick { finish() }
            dialog.setPositiveClick {
                viewModel.status.value = VideoEditState.RECORDING_RESTART
            }
        }
        addTwoChoiceView()
        videoSurface?.setOnClickListener(null)
    }

    /**
     * Shows the paused panel, whose left button resumes through RECORDING_RESTART, and stops
     * surface taps from toggling the panel.
     */
    private fun pauseRecording() {
        dismissTwoChoiceView()
        showBottomController()
        viewModel.stop()
        bottomController?.let { controller ->
            controller.setTipText("")
            controller.setTipResource(DrawableIds.growup_dub_record_pause_icon)
            controller.setLeftClickListener {
                viewModel.status.value = VideoEditState.RECORDING_RESTART
            }
        }
        videoSurface?.setOnClickListener(null)
    }

    /**
     * Resumes recording without preparing the video again, unlike startRecording. Tapping the
     * surface toggles the panel.
     */
    private fun resumeRecording() {
        closeButton?.visible()
        dismissTwoChoiceView()
        showRecordingUi()
        onVideoReady()
        viewModel.startRecording()
        videoSurface?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isPanelShown) {
                    slideOutPanel()
                } else {
                    slideInPanel()
                }
            }
        })
    }

    /**
     * Unchecking the switch triggers its listener, which rewinds the view model. The video is then
     * prepared and the surface fitted, and the record result is observed so that a finished take
     * moves on to composing.
     */
    private fun startRecording() {
        showRecordingUi()
        switchButton?.isChecked = false
        viewModel.recordFinished.observe(this, recordObserver)
        viewModel.prepareVideo {
            onVideoReady()
            setVideoFullScreen()
        }
        videoSurface?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isPanelShown) {
                    slideOutPanel()
                } else {
                    slideInPanel()
                }
            }
        })
    }

    /**
     * Checking the switch pauses the view model through its listener when the value changes, and
     * playback then starts again.
     */
    private fun restartVideo() {
        switchButton?.isChecked = true
        viewModel.startPlayback()
    }

    private val showAnimator: ObjectAnimator
        get() = showAnimatorLazy.value

    private val hideAnimator: ObjectAnimator
        get() = hideAnimatorLazy.value

    private val progressObserver: Observer<Int?>
        get() = progressObserverLazy.value

    private val viewModel: RecordViewModel
        get() = viewModelLazy.value

    /**
     * Helper used throughout to show a view.
     */
    fun View.visible() {
        visibility = View.VISIBLE
    }

    /**
     * Hides a view but keeps its space in the layout, unlike View.GONE.
     */
    fun View.invisible() {
        visibility = View.INVISIBLE
    }

    /**
     * Returns a new RecordViewModel whatever class is asked for.
     */
    class MomentsViewModelFactory : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return RecordViewModel() as T
        }
    }

    /**
     * The same string is used by startDupCreate for the extra that initData reads.
     */
    private val KEY_ACTIVITY_ID: String = "activity_id"
    private val KEY_LABEL_TEXT: String = "label_text"
    private val KEY_FILEPATH = "filepath"
    private val KEY_SCORE: String = "score"


    /**
     * Entry points: startDupCreate copies known keys from a JsonMap into intent extras, and the
     * other two build route parameters.
     */
    companion object Launcher {

        /**
         * A missing activity id becomes 0 here. Request code 0 lets the result forwarded in
         * onActivityResult reach the caller.
         */
        fun startDupCreate(activity: Activity, param: JsonMap) {
            val intent = Intent(activity, DupCreateActivity::class.java)

            intent.putExtra(
                "activity_id",
                param.getIntOr("activity_id", 0)
            )
            intent.putExtra(
                "label_text",
                param.getString("label_text")
            )
            intent.putExtra(
                "video",
                param.getString("video")
            )
            intent.putExtra(
                "conver",
                param.getString("conver")
            )
            intent.putExtra(
                "audio_local",
                param.getString("audio_local")
            )
            intent.putExtra(
                "mode", param.getInt("mode")
            )
            intent.putExtra(
                "video_local",
                param.getString("video_local")
            )
            intent.putExtra(
                "captions",
                param.getString("captions")
            )
            intent.putExtra(
                "video_id",
                param.getLong("video_id")
            )
            activity.startActivityForResult(intent, 0)
        }

        /**
         * Sets no mode, so initData reads the default 0 and starts by downloading. The activityId
         * is stored under "video_id".
         */
        fun openCreateFromVideo(
            activity: Activity?,
            activityId: Long?,
            videoUrl: String?,
            coverUrl: String,
            captions: String
        ) {
            val jsonMap = JsonMap()
            jsonMap.put(
                "video",
                videoUrl
            )
            jsonMap.put("conver", coverUrl)
            jsonMap.put("captions", captions)
            jsonMap.put("video_id", activityId)

            Router.getInstance().navigate(
                activity,
                "/im/moment/create/dup",
                jsonMap
            )
        }

        /**
         * Puts mode 1, the value initData uses to skip downloading and compose from the local
         * audio and video paths.
         */
        fun openCreateFromLocal(
            activity: Activity?,
            activityId: Long?,
            videoUrl: String?,
            coverUrl: String,
            audioLocal: String?,
            videoLocal: String?,
            captions: String
        ) {
            val jsonMap = JsonMap()
            jsonMap.put(
                "video",
                videoUrl
            )
            jsonMap.put("audio_local", audioLocal)
            jsonMap.put(
                "video_local",
                videoLocal
            )
            jsonMap.put("mode", 1)
            jsonMap.put("conver", coverUrl)
            jsonMap.put("video_id", activityId)

            jsonMap.put("captions", captions)
            Router.getInstance()
                .navigate(
                    activity,
                    "/im/moment/create/dup",
                    jsonMap
                )
        }
    }
}
