/*
 * Drives a landscape dubbing screen. The launch helpers pack the video, cover, caption and
 * local-file arguments into a route or an Intent. initData copies them into a shared DupViewModel
 * and sets the first state, and every later screen change flows through recordStateLiveData. The
 * single state observer first removes every overlay through dismissAll, then calls one show
 * method. Those methods set the controls, attach more observers, start ViewModel work and often
 * write the next state back, so transitions chain (LOADING_SUCCESS moves straight on to
 * COUNT_DOWN_RECORD). The overlays (progress, network error, two-choice dialog) are built on
 * demand, inserted just below the close button in the root layout, and set to null when dismissed,
 * while the lifecycle callbacks pause or redirect the state machine as the screen leaves or
 * returns to the foreground.
 */
package cn.obvalia.talk.ui.moments.honor

import android.animation.ObjectAnimator
import android.app.Activity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import analytics.report.JsonMap
import cn.obvalia.talk.model.AccountModel
import cn.obvalia.talk.ui.moments.honor.pgc.VideoCountDownLayout
import cn.obvalia.talk.ui.moments.model.PgcEvent
import cn.obvalia.talk.ui.moments.model.PgcStatisticAction
import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.livedata.PgcConfigLiveData
import cn.obvalia.talk.ui.moments.livedata.SubtitleLiveData
import cn.obvalia.talk.ui.moments.viewmodel.DupViewModel
import cn.obvalia.talk.ui.moments.viewmodel.RecordState
import cn.obvalia.talk.ui.widget.video.VideoSurfaceView

import com.alvevel.business.app.BaseActivity
import com.alvevel.reading.R
import com.obvalia.router.PageRouter
import com.obvalia.utils.Event
import com.obvalia.utils.Logger
import com.obvalia.utils.media.PermissionHelper
import com.obvalia.utils.toast.ToastUtil

/**
 * 配音相关的实现
 */
class DupCreateActivity : BaseActivity() {

    companion object {

        /**
         * Routes to the dub page without mode, audio_local or video_local, so initData takes the
         * loading path; the cover travels under the key "conver", which start and initData read
         * back under the same key.
         */
        fun launch(activity: Activity?, videoId: Long?, video: String?,
                   coverUrl: String, captions: String) {
            val param = JsonMap()
            param.put("video", video)
            param.put("conver", coverUrl)
            param.put("captions", captions)
            param.put("video_id", videoId)
            PageRouter.instance().route(activity, "/im/moment/create/dup", param)
        }

        /**
         * Same route, but with mode 1 and the two local file paths, which makes initData skip
         * loading and go straight to COMPOSING_VIDEO using those paths.
         */
        fun launchLocal(activity: Activity?, videoId: Long?, video: String?,
                        coverUrl: String, audioLocal: String?, videoLocal: String?, captions: String) {
            val param = JsonMap()
            param.put("video", video)
            param.put("audio_local", audioLocal)
            param.put("video_local", videoLocal)
            param.put("mode", 1)
            param.put("conver", coverUrl)
            param.put("video_id", videoId)
            param.put("captions", captions)
            PageRouter.instance().route(activity, "/im/moment/create/dup", param)
        }

        /**
         * Copies the routed JsonMap into Intent extras under the same keys and starts this screen
         * for a result with request code 0; activity_id defaults to 0 here, so initData's -1
         * fallback applies only when the extra is missing entirely.
         */
        fun start(activity: Activity, param: JsonMap) {
            val intent = Intent(activity, DupCreateActivity::class.java)
            intent.putExtra("activity_id", param.getIntOr("activity_id", 0))
            intent.putExtra("label_text", param.getString("label_text"))
            intent.putExtra("video", param.getString("video"))
            intent.putExtra("conver", param.getString("conver"))
            intent.putExtra("audio_local", param.getString("audio_local"))
            intent.putExtra("mode", param.getInt("mode"))
            intent.putExtra("video_local", param.getString("video_local"))
            intent.putExtra("captions", param.getString("captions"))
            intent.putExtra("video_id", param.getLong("video_id"))
            activity.startActivityForResult(intent, 0)
        }

    }

    /**
     * Parent for all overlays, and the size that fitVideoToScreen scales the video against;
     * getViews must have bound it before any overlay is added or the video is fitted.
     */
    private var rootLayout: ConstraintLayout? = null

    private var coverImage: ImageView? = null

    private var closeButton: ImageView? = null

    private var videoSurface: VideoSurfaceView? = null

    /**
     * Shared confirmation dialog; each dialog state either builds it or relabels the existing one
     * before wiring its two buttons.
     */
    private var twoChoiceView: DupTwoChoiceView? = null

    private var networkErrorView: DupNetworkError? = null

    private var voiceTipText: TextView? = null

    private var switchButton: RadioButton? = null

    private var originVideoText: TextView? = null

    private var originVideoImage: ImageView? = null

    private var replayText: TextView? = null

    private var replayImage: ImageView? = null

    /**
     * Bottom bar whose left button, tip text and progress each state reconfigures; its slide
     * animations are sized from its measured height.
     */
    private var bottomController: DupBottomController? = null

    /**
     * Shows the subtitle for the current playback position; it is filled only when previewPath is
     * set.
     */
    private var captionsText: TextView? = null

    /**
     * Overlay shared by loading and composing; it is created on demand and set to null when
     * dismissed, so the next use builds a new one.
     */
    private var downloadProgress: DupDownLoadProgress? = null

    /**
     * Created on first access through DupViewModelFactory; ViewModelProviders keeps the same
     * instance across recreation of this activity.
     */
    private val viewModelLazy =
            lazy {
                ViewModelProviders.of(this, DupViewModelFactory()).get(DupViewModel::class.java) }

    /**
     * Built lazily as one fixed instance, so the same observer can later be removed from
     * recordProgress; a null progress is shown as 0.
     */
    private val downloadObserverLazy = lazy {
        object : Observer<Int> {
            override fun onChanged(t: Int?) {
                downloadProgress?.showProgress(getString(R.string.progress_loading),
                        t ?: 0)
            }
        }
    }

    /**
     * Slides the bar down by its own measured height; because it is lazy, the height is read on
     * first use, so the bar must be laid out and non-null by then or the !! throws.
     */
    private val disappearAnimatorLazy = lazy {
        ObjectAnimator.ofFloat(bottomController!!, "translationY",
                0f, bottomController!!.measuredHeight.toFloat())
    }

    /**
     * Reverse slide from that height back to 0, with the same first-use rule.
     */
    private val appearAnimatorLazy = lazy {
        ObjectAnimator.ofFloat(bottomController!!, "translationY",
                bottomController!!.measuredHeight.toFloat(), 0f)
    }

    /**
     * 录制结束的observer
     */
    private val recordFinishObserver = object : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            // Only true advances; RECORDING_FINISH makes the state observer call
            // showComposingState, which moves on to COMPOSING_VIDEO.
            if (t == true) {
                viewModel.recordStateLiveData.value = RecordState.RECORDING_FINISH
            }
        }
    }

    private val viewModel: DupViewModel
        get() {
            // Every access goes through the lazy, so the first call creates the ViewModel.
            return viewModelLazy.value
        }

    /**
     * 下载进度observer
     */
    private val downloadObserver2
        get() = downloadObserverLazy.value

    /**
     * 底部控制栏隐藏动画
     */
    private val disappearAnimator
        get() = disappearAnimatorLazy.value

    /**
     * 底部控制栏出现动画
     */
    private val appearAnimator
        get() = appearAnimatorLazy.value

    /**
     * Tracks whether the bottom bar is slid in. It starts true because the bar begins in place,
     * and only hideBottomController and showBottomController flip it, so each animation runs once
     * per change.
     */
    private var controllerShown = true

    /**
     * 合成进度observer
     */
    private val downloadProgressObserver: Observer<Int> = object : Observer<Int> {
        override fun onChanged(t: Int?) {
            //作品合成
            downloadProgress?.showProgress(getString(R.string.dup_composing_tip), t ?: 0)
        }
    }

    /**
     * 合成结果的observer
     */
    private val composeFinishObserver = object : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            // Only true advances; COMPOSING_FINISH closes the progress overlay and moves on to the
            // preview.
            if (t == true) {
                viewModel.recordStateLiveData.value = RecordState.COMPOSING_FINISH
            }
        }
    }

    /**
     * 发布进度observer
     */
    private val publishProgressObserver = object : Observer<Int> {
        override fun onChanged(t: Int?) {
            downloadProgress?.showProgress(getString(R.string.dup_publishing_tip), t ?: 0)
        }
    }
    private val noOpObserver: Observer<Boolean> = NoOpBooleanObserver

    /**
     * 发布结果的observer
     */
    private val publishFinishObserver = object : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            // Only true advances; PUBLISH_VIDEO_SUCCESS shows a toast and closes the screen.
            if (t == true) {
                viewModel.recordStateLiveData.value = RecordState.PUBLISH_VIDEO_SUCCESS
            }
        }
    }

    /**
     * 进度回调observer
     */
    private val stateObserver = object : Observer<DupViewModel.VideoStatus> {
        override fun onChanged(t: DupViewModel.VideoStatus?) {
            val controller = bottomController
            // Skips updates that arrive before getViews has bound the bar, and skips null
            // statuses.
            if (controller == null || t == null) {
                return
            }
            // Seconds come from integer division, so fractions are dropped: 65,400 ms shows as 65.
            controller.setCurrentSecond(t.currentMills.toLong() / 1000)
            controller.setTotalSecond(t.totalMills.toLong() / 1000)
            // Progress is a 0 to 1 fraction, so 30,000 of 120,000 ms gives 0.25; with a totalMills
            // of 0 the float division gives NaN or infinity.
            controller.setProgress(t.currentMills.toFloat() / t.totalMills.toFloat())
            // Captions are shown only when a value arrived through the captions extra, which
            // initData stores in previewPath.
            if (!TextUtils.isEmpty(viewModel.previewPath)) {
                if (captionsText == null || captionsText?.visibility != View.VISIBLE) {
                    captionsText?.visibility = View.VISIBLE
                }
                // A negative index is treated as meaning that no subtitle covers this moment, and
                // it clears the text.
                val captionsPosition = SubtitleLiveData.getInstance().findSubtitleIndex(t.currentMills.toLong())
                if (captionsPosition >= 0) {
                    val info = SubtitleLiveData.getInstance().value?.get(captionsPosition)
                    if (info != null) {
                        // Only the subtitleEn field is displayed.
                        captionsText?.text = info.subtitleEn.toString()
                    }
                } else {
                    captionsText?.text = ""
                }

            }

        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_dup
    }

    //读取启动参数
    override fun initData(): Boolean {
        // Keeps the screen on and in full screen for the whole session.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // activity_id is kept as selectedIndex and later passed to PodcastCreateActivity when
        // publishing.
        viewModel.selectedIndex = intent.getIntExtra("activity_id", -1)
        viewModel.sourcePath = intent.getStringExtra("video")

        viewModel.position = intent.getLongExtra("video_id", 0)
        // The cover URL is stored as outputPath; initViews also reads it straight from the Intent
        // to load the cover image.
        viewModel.outputPath = intent.getStringExtra("conver")
        // These null checks keep the ViewModel's defaults when a launcher leaves the keys out, as
        // launch does for both local paths.
        if (intent.getStringExtra("captions") != null) {
            viewModel.previewPath = intent.getStringExtra("captions")
        }
        if (intent.getStringExtra("audio_local") != null) {
            viewModel.tempAudioPath = intent.getStringExtra("audio_local")
        }

        if (intent.getStringExtra("video_local") != null) {
            viewModel.videoPath = intent.getStringExtra("video_local")
        }
        viewModel.mode = intent.getIntExtra("mode", 0)
        // Mode 1 (from launchLocal) skips downloading. composePath becomes the local video path
        // plus a suffix, so "/x/v.mp4" turns into "/x/v.mp4_composevideo", and composing starts at
        // once; any other mode begins with loading.
        if (viewModel.mode == 1) {
            viewModel.composePath = viewModel.videoPath + "_composevideo"
            viewModel.recordStateLiveData.value = RecordState.COMPOSING_VIDEO
        } else {
            viewModel.recordStateLiveData.value = RecordState.LOADING
        }
        return true
    }

    //是否强制横屏
    override fun isForceLandscape(): Boolean {
        return true
    }

    override fun getViews() {
        rootLayout = findViewById(R.id.dupRootView)
        coverImage = findViewById(R.id.imgCover)
        closeButton = findViewById(R.id.imageClose)
        videoSurface = findViewById(R.id.surfaceViewVideo)
        voiceTipText = findViewById(R.id.textVoiceTip)
        switchButton = findViewById(R.id.btnSwitch)
        originVideoText = findViewById(R.id.textOriginVideo)
        originVideoImage = findViewById(R.id.imageVideo)
        replayText = findViewById(R.id.textReplay)
        replayImage = findViewById(R.id.imageReplay)
        bottomController = findViewById(R.id.bottomController)
        // The bar shows the avatar of the signed-in account.
        bottomController?.loadHeadImage(AccountModel.getAccount().avatarUrl)
        captionsText = findViewById(R.id.tvCaptions)
    }

    //用图片加载框架对封面进行填充
    override fun initViews() {
        AccountModel.getImageLoader().loadImage(intent.getStringExtra("conver"), coverImage)
        // Dragging the bar's progress changes the volume, not the playback position.
        bottomController?.onProgressDrag = {
            viewModel.setVolume(it)
        }
        videoSurface?.let {
            // The holder is handed to the ViewModel only once the surface exists, and every size
            // change refits the video to the root layout.
            it.holder.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                    Logger.debug("width is $width height is $height")
                    fitVideoToScreen()
                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    Logger.debug("surfaceDestroyed === ")
                }

                override fun surfaceCreated(holder: SurfaceHolder) {
                    Logger.debug("surfaceCreated ===== $holder")

                    holder?.let {
                        viewModel.setSurfaceHolder(it)
                    }
                }
            })
        }
    }

    /**
     * Sizes the surface so the video keeps its aspect ratio inside the root layout; it runs on
     * surface changes and from the play, record and preview callbacks.
     */
    private fun fitVideoToScreen() {
        if (videoSurface == null) {
            Logger.debug("setVideoFullScreen do nothing")
            return
        }
        val videoH = viewModel.videoProxy.videoHeight
        val videoW = viewModel.videoProxy.videoWidth
        val screenW = rootLayout!!.width
        val screenH = rootLayout!!.height
        Logger.debug("setVideoFullScreen $screenW $screenH")
        // A zero video height means the video size is not known yet, and a zero screen height
        // means there is no layout yet; both would divide by zero, so the surface is left as it
        // is.
        if (videoH == 0 || screenH == 0) {
            Logger.debug("setVideoFullScreen do nothing")
            return
        }
        val textureRadio = videoW.toFloat() / videoH
        val screenRadio = screenW.toFloat() / screenH
        videoSurface?.let {
            val videoViewLayoutParams = it.layoutParams
            // A video narrower than the screen fits the height: a 1280x720 video (1.78) on a
            // 2340x1080 root (2.17) becomes 1920x1080.
            if (textureRadio < screenRadio) { // radio smaller than view . fit height
                val scaleWidth = (textureRadio * screenH).toInt()
                videoViewLayoutParams.width = scaleWidth
                videoViewLayoutParams.height = screenH
            } else { // fit width
                // Otherwise it fits the width: a 1920x960 video (2.0) on a 1600x1200 root (1.33)
                // becomes 1600x800.
                val scaleHeight = (screenW / textureRadio).toInt()
                videoViewLayoutParams.width = screenW
                videoViewLayoutParams.height = scaleHeight
            }
            // Assigning the layout params again is what makes the view request a new layout.
            videoSurface?.layoutParams = videoViewLayoutParams
        }
    }

    //界面所有的事件监听
    override fun registerListeners() {
        bindRecordClicks()
        bindOriginVideoClicks()
        // Close asks for confirmation while recording and while previewing; in every other state
        // it finishes at once.
        closeButton?.setOnClickListener {
            when (viewModel.recordStateLiveData.value) {
                RecordState.RECORDING_RESTART,
                RecordState.RECORDING_VIDEO -> {
                    viewModel.recordStateLiveData.value = RecordState.RECORDING_GIVE_UP
                }
                RecordState.PREVIEW_VIDEO -> {
                    viewModel.recordStateLiveData.value = RecordState.PREVIEW_VIDEO_CLOSE
                }
                else -> {
                    finish()
                }
            }
        }
        // The toggle calls stopVideo when checked and muteVideo when unchecked; applyAudioMode
        // repeats the same choice when recording starts or resumes.
        switchButton?.setOnCheckedChangeListener { compoundButton, b ->
            if (b) {
                viewModel.stopVideo()
            } else {
                viewModel.muteVideo()
            }
        }

        // Observers are attached last; LiveData delivers the state set in initData once this
        // activity is started, which kicks off loading or composing.
        observeViewModel()
    }

    /**
     * 业务状态响应内容
     */
    private fun observeViewModel() {
        // Here recordFinished ends the loading phase: it closes the progress overlay and moves on
        // to LOADING_SUCCESS.
        viewModel.recordFinished.observe(this,
                object : Observer<Boolean> {
                    override fun onChanged(t: Boolean?) {
                        if (t == true) {
                            dismissDownloadProgress()
                            viewModel.recordStateLiveData.value = RecordState.LOADING_SUCCESS
                        }
                    }
                })
        // Central dispatcher. Every state change first removes all overlays, so each show method
        // adds back what it needs, and several handlers set a new state themselves, which runs
        // this observer again from inside the current call.
        viewModel.recordStateLiveData.observe(this, object : Observer<RecordState> {
            override fun onChanged(t: RecordState?) {
                dismissAll()
                // To trace a state, follow the method each branch calls rather than the state
                // name: RECORDING_FINISH starts composing, COMPOSING_VIDEO runs showPreviewState,
                // and PREVIEW_VIDEO shows the publish controls.
                when (t) {
                    RecordState.LOADING -> {
                        showLoadingState()
                    }
                    RecordState.LOADING_FAIL -> {
                        showNetworkErrorState()
                    }
                    RecordState.LOADING_SUCCESS -> {//loading完成
                        showCountDownState()
                    }
                    RecordState.COUNT_DOWN_RECORD -> {
                        showCountDownRecordState()
                    }
                    RecordState.PLAYING_ORIGIN_VIDEO -> {
                        showOriginVideoState()
                    }
                    RecordState.PAUSE_VIDEO -> {
                        showPauseVideoState()
                    }
                    RecordState.RESTART_VIDEO -> {
                        showRestartVideoState()
                    }
                    RecordState.RECORDING_VIDEO -> {
                        showRecordingState()
                    }
                    RecordState.RECORDING_RESTART -> {//录制中
                        showRecordFinishState()
                    }
                    RecordState.RECORDING_GIVE_UP -> {//提示放弃录制
                        showRecordGiveUpDialog()
                    }
                    RecordState.RECORDING_PAUSE -> {//录制暂停
                        showRecordPauseState()
                    }
                    RecordState.RECORDING_FINISH -> {//录制完成
                        showComposingState()
                    }
                    RecordState.COMPOSING_VIDEO -> {//视频合成
                        showPreviewState()
                    }
                    RecordState.COMPOSING_FINISH -> {
                        showPreviewFinishState()
                    }
                    RecordState.COMPOSING_FAIL -> {
                        showPreviewCloseDialog()
                    }
                    RecordState.PREVIEW_VIDEO -> {//播放预览视频
                        showPublishState()
                    }
                    RecordState.PREVIEW_VIDEO_FINSH -> {
                        showPublishFailDialog()
                    }
                    RecordState.PREVIEW_VIDEO_CLOSE -> {
                        showPublishSuccessDialog()
                    }
                    RecordState.PUBLISH_VIDEO -> {
                        doNothing()
                    }
                    RecordState.PUBLISH_VIDEO_FAIL -> {
                        showPublishNetworkFailDialog()
                    }
                    RecordState.PUBLISH_VIDEO_SUCCESS -> {
                        finishAfterPublish()
                    }
                    null -> {
                    }
                }
            }
        })
    }

    /**
     * 页面进入到loading状态
     */
    private fun showLoadingState() {
        resetControlsAndHideBottom()
        // Progress updates go to the wave overlay until loading succeeds or fails; both of those
        // paths remove this observer.
        viewModel.recordProgress.observe(this, downloadObserver2)
        viewModel.setupPaths()
        // dismissAll has just set downloadProgress to null, so a new overlay is built and starts
        // waving each time this state is entered.
        if (downloadProgress == null) {
            downloadProgress = DupDownLoadProgress(this)
            downloadProgress?.startWaving()
        }
        dismissNetworkError()
        addDownloadProgress()
    }

    private fun resetControlsAndHideBottom() {
        hideVoiceTipViews()
        hideReplayViews()
        hideOriginViews()
        hideBottomView()
    }

    /**
     * 加载网络出错
     */
    private fun showNetworkErrorState() {
        if (networkErrorView == null) {
            networkErrorView = DupNetworkError(this)
            // Retry hands control to setLoading in the ViewModel.
            networkErrorView?.setOnclickListener(View.OnClickListener {
                viewModel.setLoading()
            })
        }
        viewModel.recordProgress.removeObserver(downloadObserver2)
        dismissDownloadProgress()
        addNetworkError()
    }

    //隐藏掉准备后的界面
    private fun showCountDownState() {
        coverImage?.invisible()
        viewModel.recordProgress.removeObserver(downloadObserver2)
        // Writing a new state from inside the observer leads straight into
        // showCountDownRecordState.
        viewModel.recordStateLiveData.value = RecordState.COUNT_DOWN_RECORD
    }

    /**
     * 原视频播放
     */
    private fun showOriginVideoState() {
        showRecordPrepareState()
        if (videoSurface != null) {
            // Playback starts only when the surface view exists; the callback refits the surface.
            viewModel.playOriginVideo { fitVideoToScreen() }
        }
    }

    //录制准备状态
    private fun showRecordPrepareState() {
        // Setting isChecked fires the change listener, so this also calls stopVideo when the
        // switch was unchecked.
        switchButton?.isChecked = true
        showBottomController()
        hideReplayViews()
        hideVoiceTipViews()
        hideOriginViews()
        showBottomView()
        //播放进度回调
        viewModel.videoStatusLiveData.observe(this, stateObserver)
        bottomController?.let { controller ->
            controller.setTipResource(R.drawable.dup_audio_record_icon)
            controller.setTipText(getString(R.string.dup_start_record))
            controller.enableProgress()
            // The left button asks for audio permission and starts recording only if it is
            // granted; a denial just shows a toast and stays in this state.
            controller.setLeftClickListener {
                PermissionHelper.instance().requestRecordAudio(this, object : PermissionHelper.Callback {
                    override fun permissionRequestResult(bSuccess: Boolean) {
                        if (bSuccess) {
                            viewModel.recordStateLiveData.value = RecordState.RECORDING_VIDEO
                        } else {
                            ToastUtil.showLong("没有录音权限，您无法完成配音达人")
                        }
                    }
                })
            }
        }
    }

    /**
     * 录制loading之后状态
     */
    private fun showCountDownRecordState() {
        showRecordPrepareState()
        // The countdown view is looked up on each call; when it completes, it runs the same
        // permission check as the left button before recording starts.
        findViewById<VideoCountDownLayout>(R.id.clCountDown).show()
        findViewById<VideoCountDownLayout>(R.id.clCountDown).completeLister = object : VideoCountDownLayout.CompleteListener {
            override fun onCountDownComplete() {
                PermissionHelper.instance().requestRecordAudio(this@DupCreateActivity, object : PermissionHelper.Callback {
                    override fun permissionRequestResult(bSuccess: Boolean) {
                        if (bSuccess) {
                            viewModel.recordStateLiveData.value = RecordState.RECORDING_VIDEO
                        } else {
                            ToastUtil.showLong("没有录音权限，您无法完成配音达人")
                        }
                    }
                })
            }
        }
    }

    /**
     * 暂停视频
     */
    private fun showPauseVideoState() {
        // Runs for the PAUSE_VIDEO state and is also called directly from onPause while the
        // original video is playing.
        viewModel.seekToCurrent()
    }

    /**
     * 视频重新开始
     */
    private fun showRestartVideoState() {
        // Checking the switch again fires stopVideo only if it was unchecked; onResume routes here
        // when the activity comes back while the original video was playing.
        switchButton?.isChecked = true
        viewModel.pausePlayer()
    }

    /**
     * 录制视频
     */
    private fun showRecordingState() {
        prepareRecordControls()
        // Unchecking fires the listener's muteVideo when the switch was checked.
        switchButton?.isChecked = false
        // When the ViewModel reports that recording has ended, recordFinishObserver moves on to
        // RECORDING_FINISH.
        viewModel.recordEndedLiveData.observe(this, recordFinishObserver)

        // The callback reapplies the switch's audio choice and refits the surface.
        viewModel.startRecording {
            applyAudioMode()
            fitVideoToScreen()
        }

        // Tapping the video toggles the bottom bar while recording; the give-up, pause and
        // composing states clear this handler.
        videoSurface?.setOnClickListener {
            if (isControllerShown()) {
                hideBottomController()
            } else {
                showBottomController()
            }
        }
    }

    /**
     * 重新开始录制
     */
    private fun showRecordFinishState() {
        // Reached as RECORDING_RESTART from the give-up dialog's stay button or the pause bar's
        // continue button; the close button that the give-up dialog hid comes back.
        closeButton?.visible()
        dismissTwoChoice()
        prepareRecordControls()
        applyAudioMode()
        viewModel.resumeRecording()
        videoSurface?.setOnClickListener {
            if (isControllerShown()) {
                hideBottomController()
            } else
                showBottomController()
        }
    }

    /**
     * 提示是否放弃录制
     */
    private fun showRecordGiveUpDialog() {
        resetControls()
        closeButton?.invisible()
        // Recording is paused while the dialog is up; staying returns through RECORDING_RESTART,
        // which resumes it.
        viewModel.pauseRecording()
        // This runs only from the state observer after dismissAll, so twoChoiceView is null here
        // and the dialog is built new.
        if (twoChoiceView == null) {
            twoChoiceView = createTwoChoiceView(this,
                    "录制尚未结束，确认放弃录制？",
                    "确认放弃",
                    "我点错了")
        } else {
            twoChoiceView?.setTipText("录制尚未结束，确认放弃录制？")
            twoChoiceView?.setNegativeText("确认放弃")
            twoChoiceView?.setPositive("我点错了")
        }
        twoChoiceView?.setNegativeClick {
            finish()
        }
        twoChoiceView?.setPositiveClick {
            //回到录制状态
            viewModel.recordStateLiveData.value = RecordState.RECORDING_RESTART
        }
        addTwoChoice()
        videoSurface?.setOnClickListener(null)
    }

    /**
     * 录制暂停状态
     */
    private fun showRecordPauseState() {
        dismissTwoChoice()
        showBottomView()
        // onPause also calls this directly, right after it sets RECORDING_PAUSE.
        viewModel.pauseRecording()
        bottomController?.let {
            it.setTipText("继续录")
            it.setTipResource(R.drawable.dub_record_pause_icon)
            // Continue resumes through RECORDING_RESTART.
            it.setLeftClickListener {
                viewModel.recordStateLiveData.value = RecordState.RECORDING_RESTART
            }
        }
        videoSurface?.setOnClickListener(null)
    }

    /**
     * 视频合成
     */
    private fun showComposingState() {
        //进入合成状态
        viewModel.recordStateLiveData.value = RecordState.COMPOSING_VIDEO
        // Setting COMPOSING_VIDEO just above already ran showPreviewState from inside that
        // assignment, so these steps run after composing has started.
        viewModel.stopVideo()
        videoSurface?.setOnClickListener(null)
        showBottomController()
    }

    /**
     * 合成中
     */
    private fun showPreviewState() {
        coverImage?.invisible()
        viewModel.videoStatusLiveData.observe(this, stateObserver)
        // Built new after dismissAll with its own label; launchLocal reaches this point directly
        // from initData.
        if (downloadProgress == null) {
            downloadProgress = DupDownLoadProgress(this)
            downloadProgress?.startWaving()
            downloadProgress?.setText("正在合成中")
        }

        addDownloadProgress()
        resetControls()
        //合成状态回调
        viewModel.composeFinished.observe(this, composeFinishObserver)
        // composeFinishObserver turns a true result into COMPOSING_FINISH.
        viewModel.composeVideo()
    }

    private fun showPreviewFinishState() {
        dismissDownloadProgress()
        // Setting PREVIEW_VIDEO runs showPublishState before the reporting below takes place.
        viewModel.recordStateLiveData.value = RecordState.PREVIEW_VIDEO
        Logger.info("cccc:operatorComposeFinish " + viewModel.mode)
        // Mode 1 and other modes differ only in the statistic action, the event type and the
        // channel value (2 or 1) written into the shared config; user 42 with position 7 gives
        // videoSharedUrl + "?uid=42&id=7&channel=2".
        if (viewModel.mode == 1) {
            MomentsApi.reportVideoStatistics(PgcStatisticAction.PGC_DUB_PERUSAL_FINISH.value(), viewModel.position)
            val event = Event(PgcEvent.PGC_FINISH_PERUSAL_DUB)
            event.setData(viewModel.position)
            // The position travels as the event's data.
            de.greenrobot.event.EventBus.getDefault().post(event)
            // Nothing is written if the config LiveData has no value or no baseConfig.
            PgcConfigLiveData.getInstance().value?.baseConfig?.run {
                finalSharedUrl = videoSharedUrl + "?uid=" + AccountModel.getAccount().userId + "&id=" + viewModel.position + "&channel=2"
                channel = 2
            }
        } else {
            MomentsApi.reportVideoStatistics(PgcStatisticAction.PGC_DUB_FINISH.value(), viewModel.position)
            val event = Event(PgcEvent.PGC_FINISH_DUB)
            event.setData(viewModel.position)
            de.greenrobot.event.EventBus.getDefault().post(event)
            PgcConfigLiveData.getInstance().value?.baseConfig?.run {
                finalSharedUrl = videoSharedUrl + "?uid=" + AccountModel.getAccount().userId + "&id=" + viewModel.position + "&channel=1"
                channel = 1
            }
        }
    }

    /**
     * 合成失败
     */
    private fun showPreviewCloseDialog() {
        dismissDownloadProgress()
        if (twoChoiceView == null) {
            twoChoiceView = createTwoChoiceView(this,
                    "合成失败了哦!",
                    "暂时不要",
                    "重新录制")
        } else {
            twoChoiceView?.setTipText("合成失败了哦!")
            twoChoiceView?.setNegativeText("暂时不要")
            twoChoiceView?.setPositive("重新录制")
        }
        twoChoiceView?.setNegativeClick { finish() }
        // Retry goes back to RECORDING_VIDEO; the negative button closes the screen.
        twoChoiceView?.setPositiveClick {
            viewModel.recordStateLiveData.value = RecordState.RECORDING_VIDEO
        }
        addTwoChoice()
    }

    /**
     * 预览并发布
     */
    private fun showPublishState() {
        resetControls()
        bottomController?.let {
            it.visible()
            it.setTipResource(R.drawable.dub_audio_record_publish_icon)
            it.setTipText("发布")
            // Publishing hands composePath and selectedIndex to PodcastCreateActivity;
            // onActivityResult closes this screen when a result code of 100 comes back.
            it.setLeftClickListener {
                PodcastCreateActivity.startActivityWithVideo(this,
                        viewModel.selectedIndex, "", viewModel.composePath, true)
            }
            it.enableProgress()
        }
        viewModel.playPreview { fitVideoToScreen() }
    }

    /**
     * 预览结束
     */
    private fun showPublishFailDialog() {
        resetControls()
        if (twoChoiceView == null) {
            twoChoiceView = createTwoChoiceView(this,
                    "预览已结束，是否立即发布作品？",
                    "重新录制",
                    "发布作品")
        } else {
            twoChoiceView?.setTipText("预览已结束，是否立即发布作品？")
            twoChoiceView?.setNegativeText("重新录制")
            twoChoiceView?.setPositive("发布作品")
        }
        // Here the positive button publishes and the negative one records again, the reverse of
        // the composing-failure dialog.
        twoChoiceView?.setPositiveClick {
            PodcastCreateActivity.startActivityWithVideo(this,
                    viewModel.selectedIndex, "", viewModel.composePath, true)
        }
        twoChoiceView?.setNegativeClick {
            viewModel.recordStateLiveData.value = RecordState.RECORDING_VIDEO
        }
        addTwoChoice()
    }

    /**
     * 关闭预览
     */
    private fun showPublishSuccessDialog() {
        // Reached from the close button during preview; playback is sought first, then the same
        // choice between publishing and recording again is offered.
        viewModel.seekToCurrent()
        resetControls()
        if (twoChoiceView == null) {
            twoChoiceView = createTwoChoiceView(this,
                    "即将关闭预览，是否发布作品？",
                    "重新录制",
                    "发布作品")
        } else {
            twoChoiceView?.setTipText("即将关闭预览，是否发布作品？")
            twoChoiceView?.setNegativeText("重新录制")
            twoChoiceView?.setPositive("发布作品")
        }
        twoChoiceView?.setPositiveClick {
            PodcastCreateActivity.startActivityWithVideo(this,
                    viewModel.selectedIndex, "", viewModel.composePath, true)
        }
        twoChoiceView?.setNegativeClick {
            viewModel.recordStateLiveData.value = RecordState.RECORDING_VIDEO
        }
        addTwoChoice()
    }

    /**
     * PUBLISH_VIDEO leaves the screen as dismissAll left it.
     */
    private fun doNothing() {
    }

    /**
     * 视频发布失败
     */
    private fun showPublishNetworkFailDialog() {
        // Unlike the other dialogs, an existing view is not relabelled; after dismissAll it is
        // built new.
        if (twoChoiceView == null) {
            twoChoiceView = createTwoChoiceView(this,
                    "网络开小差了，发布失败，请您重新发布哦!",
                    "暂时不要",
                    "重新发布")
        }
        twoChoiceView?.setNegativeClick {
            finish()
        }
        twoChoiceView?.setPositiveClick {
            // Retry sets PUBLISH_VIDEO, which only clears the overlays here.
            viewModel.recordStateLiveData.value = RecordState.PUBLISH_VIDEO
        }
        addTwoChoice()
    }

    /**
     * 发布成功处理
     */
    private fun finishAfterPublish() {
        ToastUtil.show("发布成功")
        finish()
    }

    //底部控制栏的显示与隐藏
    private fun isControllerShown(): Boolean {
        return controllerShown
    }

    /**
     * The flag stops a repeat tap from replaying an animation that has already run; the first call
     * builds the animator from the bar's measured height.
     */
    private fun hideBottomController() {
        if (isControllerShown()) {
            disappearAnimator.start()
            controllerShown = false
        }
    }

    private fun showBottomController() {
        if (!isControllerShown()) {
            appearAnimator.start()
            controllerShown = true
        }
    }

    /**
     * Reapplies the switch's current choice without waiting for a toggle, since the listener fires
     * only when the value changes.
     */
    private fun applyAudioMode() {
        if (switchButton?.isChecked == true) {
            viewModel.stopVideo()
        } else {
            viewModel.muteVideo()
        }
    }

    private fun createTwoChoiceView(context: Context, text: String, negative: String, positive: String): DupTwoChoiceView {
        val view = DupTwoChoiceView(context)
        view.setTipText(text)
        view.setNegativeText(negative)
        view.setPositive(positive)
        return view
    }

    /**
     * Only sets INVISIBLE, so the views keep their layout space and the bar keeps its current
     * translation.
     */
    private fun resetControls() {
        hideBottomView()
        hideOriginViews()
        hideReplayViews()
        hideVoiceTipViews()
    }


    private fun prepareRecordControls() {
        showOriginViews()
        showVoiceTipViews()
        showReplayViews()
        showBottomView()
        bottomController?.let { controller ->
            controller.startTipAnimation()
            controller.setTipText(controller.context.getString(R.string.dup_recording))
            controller.setProgressDraggable(true)
            controller.disableProgress()
            // During recording the left button pauses.
            controller.setLeftClickListener {
                viewModel.recordStateLiveData.value = RecordState.RECORDING_PAUSE
            }
        }
    }

    private fun bindOriginVideoClicks() {
        val onOriginClick: (View) -> Unit = {
            viewModel.recordStateLiveData.value = RecordState.PLAYING_ORIGIN_VIDEO
        }
        originVideoImage?.setOnClickListener(View.OnClickListener(onOriginClick))
        originVideoText?.setOnClickListener(View.OnClickListener(onOriginClick))
    }

    /**
     * Both replay views set RECORDING_VIDEO, which runs showRecordingState again.
     */
    private fun bindRecordClicks() {
        val onRecordClick: (View) -> Unit = {
            viewModel.recordStateLiveData.value = RecordState.RECORDING_VIDEO
        }
        replayImage?.setOnClickListener(View.OnClickListener(onRecordClick))
        replayText?.setOnClickListener(View.OnClickListener(onRecordClick))
    }

    /**
     * Setting the field to null is what lets the next show build a new overlay and stops the add
     * methods from adding the old one again.
     */
    private fun dismissDownloadProgress() {
        downloadProgress?.removeSelf()
        downloadProgress = null
    }

    private fun dismissNetworkError() {
        networkErrorView?.removeSelf()
        networkErrorView = null
    }

    private fun dismissTwoChoice() {
        twoChoiceView?.removeSelf()
        twoChoiceView = null
    }

    private fun dismissAll() {
        dismissDownloadProgress()
        dismissTwoChoice()
        dismissNetworkError()
    }

    private fun addDownloadProgress() {
        downloadProgress?.run {
            // Overlays go in at the close button's index, so they sit beneath it and it stays
            // tappable; if the close button is not a child the index is -1, which addView treats
            // as the end.
            rootLayout?.addView(this, rootLayout?.indexOfChild(closeButton) ?: 0)
        }
    }

    private fun addNetworkError() {
        networkErrorView?.run {
            rootLayout?.addView(this, rootLayout?.indexOfChild(closeButton) ?: 0)
        }
    }

    private fun addTwoChoice() {
        twoChoiceView?.run {
            rootLayout?.addView(this, rootLayout?.indexOfChild(closeButton) ?: 0)
        }
    }

    /**
     * Member extensions, usable only inside this activity.
     */
    fun View.invisible() {
        this.visibility = View.INVISIBLE
    }

    fun View.visible() {
        this.visibility = View.VISIBLE
    }

    private fun hideReplayViews() {
        replayText?.invisible()
        replayImage?.invisible()
    }

    private fun showReplayViews() {
        replayText?.visible()
        replayImage?.visible()
    }

    private fun hideOriginViews() {
        originVideoText?.invisible()
        originVideoImage?.invisible()
    }

    private fun showOriginViews() {
        originVideoText?.visible()
        originVideoImage?.visible()
    }

    private fun hideVoiceTipViews() {
        voiceTipText?.invisible()
        switchButton?.invisible()
    }

    private fun showVoiceTipViews() {
        voiceTipText?.visible()
        switchButton?.visible()
    }

    private fun hideBottomView() {
        bottomController?.invisible()
    }

    private fun showBottomView() {
        bottomController?.visible()
    }

    private fun showRecordFinishOrNothing() {
        if (viewModel.recordStateLiveData.value == RecordState.PLAYING_ORIGIN_VIDEO) {

        }
    }

    /**
     * activity的pause状态
     */
    override fun onPause() {
        super.onPause()
        showRecordFinishOrNothing()

        // Leaving the foreground pauses what is running: original-video playback seeks, recording
        // is forced into RECORDING_PAUSE, and preview playback seeks; other states are left as
        // they are.
        when (viewModel.recordStateLiveData.value) {
            RecordState.PLAYING_ORIGIN_VIDEO -> showPauseVideoState()
            RecordState.RESTART_VIDEO -> showPauseVideoState()

            RecordState.RECORDING_VIDEO -> {
                // Setting the state also runs showRecordPauseState through the observer, which is
                // still active during onPause.
                viewModel.recordStateLiveData.value = RecordState.RECORDING_PAUSE
                showRecordPauseState()
            }

            RecordState.RECORDING_RESTART -> {
                viewModel.recordStateLiveData.value = RecordState.RECORDING_PAUSE
                showRecordPauseState()
            }
            RecordState.PREVIEW_VIDEO -> {
                viewModel.seekToCurrent()
            }
            else -> {
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Waving stops while the screen is hidden and restarts in onResume.
        downloadProgress?.stopWaving()
    }

    override fun onResume() {
        super.onResume()
        downloadProgress?.startWaving()
        Logger.debug("onResume is " + viewModel.recordStateLiveData.value)
        // Coming back while the original video was playing moves to RESTART_VIDEO, and a preview
        // pauses its player.
        when (viewModel.recordStateLiveData.value) {
            RecordState.PLAYING_ORIGIN_VIDEO -> viewModel.recordStateLiveData.value = RecordState.RESTART_VIDEO
            // Assigning the same state still notifies observers, so showRestartVideoState runs
            // again.
            RecordState.RESTART_VIDEO -> viewModel.recordStateLiveData.value = RecordState.RESTART_VIDEO
            RecordState.PREVIEW_VIDEO -> viewModel.pausePlayer()
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 100 from a child screen is passed up to this screen's caller and closes
        // it; other results are ignored.
        if (resultCode == 100) {
            setResult(resultCode)
            finish()
        }
    }

    /**
     * 结束时的操作
     */
    override fun onDestroy() {
        super.onDestroy()
        // Ends the recording and playback work in the ViewModel, then stops the bar's tip
        // animation and the overlay's waving.
        viewModel.finishRecording()
        viewModel.pauseVideo()
        viewModel.startVideo()
        bottomController?.stopTipAnimation()
        downloadProgress?.stopWaving()
    }
}
