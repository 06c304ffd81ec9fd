/*
 * Runs a screen where the user records themselves reading sentences over a video: a video player
 * fragment sits in clTop2, a subtitle fragment in clMiddle2, and the record controls are in
 * clRecordBottom. Child views call back through the listener interfaces. onTimeChanged limits the
 * player to a sentence's time range, and onProgress moves both the subtitles and the bottom layout
 * to the current page. initData must run before initViews, because it fills videoId and videoUrl,
 * which the fragments and observeDownloadState read. Three more jobs are handled here: a loading
 * overlay stays up until the video download completes, the collect state and remaining rights
 * count are mirrored into the views, and a guide dialog is shown once per account.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.app.Activity
import android.content.Intent
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import cn.obvalia.talk.ui.moments.livedata.CollectActionViewModel
import cn.obvalia.talk.ui.moments.livedata.DownloadState
import cn.obvalia.talk.ui.moments.livedata.PgcConfigViewModel
import cn.obvalia.talk.ui.moments.livedata.PgcRightsViewModel
import cn.obvalia.talk.ui.moments.livedata.VideoDownloadViewModel
import cn.obvalia.talk.ui.moments.honor.pgc.audio.PgcAudioRecorder
import cn.obvalia.talk.ui.moments.honor.pgc.audio.PgcRecordAudioLiveData
import cn.obvalia.talk.ui.moments.honor.pgc.v.CancelListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.CloseListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.DismissListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.NextListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.PauseListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.ProgressListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.ResumeListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.StartListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.TimeListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.ToggleListener
import cn.obvalia.talk.ui.moments.model.PgcEvent
import com.alvevel.business.app.AppInstance
import com.alvevel.business.app.BaseActivity
import app.service.ServiceLocator
import com.alvevel.business.service.profile.IReadProfileService
import com.growup.moments.R
import analytics.report.JsonMap
import app.analytics.ReportUtils
import com.obvalia.utils.EventMessage
import com.obvalia.utils.Logger2
import com.obvalia.utils.dialog.base.BYDialogFragment
import com.obvalia.utils.dialog.base.DialogHost
import kotlinx.android.synthetic.main.growup_act_pgc_record_sentence.*

class PGCRecordActivity :
    BaseActivity(),
    CloseListener,
    TimeListener,
    ProgressListener,
    StartListener,
    CancelListener,
    PauseListener,
    DismissListener,
    ToggleListener,
    NextListener,
    PgcVideoFragment.PlayerCallback,
    ResumeListener {

    // Holds the sentence picker added by showSentenceFragment, so removeSentenceFragment removes
    // that same instance. The field is not cleared after removal.
    private var currentFragment: Fragment? = null
    private var videoUrl: String? = null
    // Stays null if PgcVideoRecordFragment.newInstance returns null, so every use is a safe call.
    private var videoPlayer: PgcVideoRecordFragment? = null
    // Stays 0 when the intent carries no id.
    private var videoId: Long = 0
    private var middleFragment: SubtitleFragment? = null
    // Built directly rather than through ViewModelProviders, so this activity instance owns it.
    private val downloadModel = VideoDownloadViewModel()

    // The video download is retried once before the page is closed
    private var canRetry = true

    private val rightsModel by lazy {
        ViewModelProviders.of(this).get(PgcRightsViewModel::class.java)
    }
    private val collectModel by lazy {
        ViewModelProviders.of(this).get(CollectActionViewModel::class.java)
    }
    private val sentenceModel by lazy {
        ViewModelProviders.of(this).get(PgcConfigViewModel::class.java)
    }

    // The key ends with the account id, so each account has its own flag. The default is true, so
    // an account that has never dismissed the guide sees it.
    private fun shouldShowGuide(): Boolean {
        return AppInstance.getAppComponent().preferences.getBoolean(
            "sp_pgc_sentence_read_show_guide" + AppInstance.getAppComponent().account
                .id,
            true
        )
    }

    // Every call builds a new picker and replaces whatever clChangeSentence held. Only the latest
    // instance is tracked.
    private fun showSentenceFragment() {
        currentFragment = SubtitleSelectFragment.newInstance()
        currentFragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.clChangeSentence, it)
                .commitAllowingStateLoss()
        }
    }

    private fun saveGuideShown() {
        AppInstance.getAppComponent().preferences.edit().putBoolean(
            "sp_pgc_sentence_read_show_guide" + AppInstance.getAppComponent().account
                .id,
            false
        ).apply()
    }

    // If the download has already completed when this runs, the overlay and state observer are
    // skipped entirely. The collect observer, rights load and videoId assignment below always run.
    private fun observeDownloadState() {
        if (downloadModel.stateLiveData.value != DownloadState.COMPLETED) {
            viewBack.visibility = View.VISIBLE
            viewLoading.visibility = View.VISIBLE
            vgLoading.visibility = View.VISIBLE
            lottieLoading.setAnimation("download_loading.json")
            lottieLoading.loop(true)
            lottieLoading.playAnimation()
            viewBack.setOnClickListener {
                finish()
            }
            // An empty listener makes the mask consume taps, so the views beneath it stay
            // unreachable while loading.
            viewLoading.setOnClickListener {
                // 遮罩不能被点击
            }
            downloadModel.stateLiveData.observe(this) {
                Logger2.d("video download state:${downloadModel.stateLiveData.value}")
                // Reads the LiveData's current value rather than the lambda argument. During an
                // emission these are the same value.
                when(downloadModel.stateLiveData.value) {
                    DownloadState.COMPLETED -> {
                        viewBack.visibility = View.GONE
                        viewLoading.visibility = View.GONE
                        vgLoading.visibility = View.GONE
                        lottieLoading.cancelAnimation()
                    }
                    // The first failure retries with download(it, true) and clears canRetry, and a
                    // second failure closes the page. If videoUrl is null, neither happens and the
                    // overlay stays up.
                    DownloadState.FAILED -> {
                        videoUrl?.let {
                            if (canRetry) {
                                downloadModel.download(it, true)
                                canRetry = false
                            } else {
                                finish()
                            }
                        }
                    }
                    else -> {}
                }
            }
        }

        collectModel.liveData.observe(this) {
            it ?: return@observe
            Logger2.d("==collect2:$it")
            videoPlayer?.setCollected(it.isCollect)
        }

        // Rights are fetched only when the profile service reports isValid() as false. Otherwise
        // rightsLiveData keeps no value and the count observer never fires.
        if (!(ServiceLocator.getService("/profile/user") as IReadProfileService).isValid()) {
            rightsModel.loadRights()
        }

        // The bottom layout gets the id read in initData.
        clRecordBottom.videoId = videoId
    }

    override fun getLayoutResId(): Int {
        return R.layout.growup_act_pgc_record_sentence
    }

    override fun initData(): Boolean {
        // getLongExtra falls back to 0, so the !! only throws if the activity has no intent.
        videoId = intent?.getLongExtra(KEY_VIDEO_ID, 0)!!
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        videoUrl = intent?.getStringExtra(KEY_VIDEO_URL)
        sentenceModel.loadConfig()
        return true
    }

    override fun initViews() {
        // When newInstance returns null, no fragment is added to clTop2.
        videoPlayer = PgcVideoRecordFragment.newInstance(videoUrl)?.also {
            supportFragmentManager.beginTransaction()
                .replace(R.id.clTop2, it)
                .commitAllowingStateLoss()
        }

        middleFragment = SubtitleFragment.create()
        supportFragmentManager.beginTransaction()
            .replace(R.id.clMiddle2, middleFragment!!)
            .commitAllowingStateLoss()

        // Opening the picker stops any playback of the user's recording and shows viewChangeBg.
        // Tapping that view removes the picker and hides it again.
        tvChangeSentence2?.setOnClickListener {
            showSentenceFragment()
            clRecordBottom?.stopRecordPlayback()
            viewChangeBg?.visibility = View.VISIBLE
        }

        viewChangeBg?.setOnClickListener {
            removeSentenceFragment()
            viewChangeBg?.visibility = View.GONE
        }

        // Recording pauses the video, playing the original resumes it with its animation, and
        // playing the user's own recording plays the video muted.
        clRecordBottom?.setListener(object : PGCRecordBottomLayout.BottomActionListener {
            override fun onRecordClicked() {
                videoPlayer?.pause()
                clRecordBottom?.stopPlayOriginAnimation()
            }

            override fun onOpenClicked() {
            }

            override fun onPlayOriginClicked() {
                videoPlayer?.resume()
                clRecordBottom?.startPlayOriginAnimation()
            }

            override fun onPlayMyRecord() {
                videoPlayer?.playMuted()
                clRecordBottom?.stopPlayOriginAnimation()
            }
        })

        // havecount is narrowed with toInt() for display. Later decrements in onEventMainThread
        // update the same object.
        rightsModel.rightsLiveData.observe(this) {
            it ?: return@observe
            it.complexAbility?.let { ability ->
                clRecordBottom?.composeRightCount = ability.havecount.toInt()
            }
        }

        observeDownloadState()

        // pendingFinish stays true while the guide is up. The dialog's dismiss listener sets it
        // back to false and records that the guide was shown.
        if (shouldShowGuide()) {
            showGuideDialog()
            videoPlayer?.pendingFinish = true
        }
    }

    override fun registerListeners() {
    }

    override fun getViews() {
    }

    override fun canLandscape(): Boolean {
        return false
    }

    // This only commits a remove. currentFragment keeps its reference, so a second call targets a
    // fragment that is already gone.
    fun removeSentenceFragment() {
        currentFragment?.let {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .commitAllowingStateLoss()
        }
    }

    override fun onClose() {
        onBackPressed()
    }

    // Clears the recorder cache and resets the shared recording LiveData to an empty SparseArray,
    // so recordings from this session do not carry into the next.
    override fun onDestroy() {
        super.onDestroy()
        PgcAudioRecorder.clearCache()
        PgcRecordAudioLiveData.getInstance().value = SparseArray()
    }

    // Reuses the change-sentence click handler, so "next" opens the picker and does the same view
    // updates.
    override fun onNext() {
        tvChangeSentence2?.performClick()
    }

    // Flips the collect state for videoId. It does nothing until collectModel has delivered a
    // value.
    override fun onStart2() {
        val rm = collectModel.liveData.value
        rm?.let {
            collectModel.updateCollect(!it.isCollect, videoId)
        }
    }

    // The existing layout params are edited in place to make the top container wrap its content.
    // The player is then asked to update its layout after a delay.
    override fun onPlayStart() {
        clTop2.also { top ->
            (top.layoutParams as ConstraintLayout.LayoutParams).also {
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                it.bottomToBottom = ViewGroup.LayoutParams.MATCH_PARENT
            }
            videoPlayer?.updateLayoutDelayed()
        }
    }

    // Looks the bottom layout up by id on each call rather than through the synthetic property.
    override fun onPause2() {
        findViewById<PGCRecordBottomLayout>(R.id.clRecordBottom)?.startPlayOriginAnimation()
        findViewById<PGCRecordBottomLayout>(R.id.clRecordBottom)?.stopRecordPlayback()
    }

    override fun onResume2() {
        videoPlayer?.pause()
    }

    override fun onDismiss2() {
        findViewById<PGCRecordBottomLayout>(R.id.clRecordBottom)?.stopRecordPlayback()
        videoPlayer?.playMuted()
    }

    override fun onCancel() {
        findViewById<PGCRecordBottomLayout>(R.id.clRecordBottom)?.stopPlayOriginAnimation()
    }

    override fun onToggle(show: Boolean) {
        if (show) {
            findViewById<View>(R.id.vMaskLayer)?.visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.vMaskLayer)?.visibility = View.GONE
        }
    }

    // Example: a sentence spanning 1200 to 3400 is passed to setRange on the player and logged by
    // the bottom layout. The video then resumes within that range and the original-audio animation
    // starts.
    override fun onTimeChanged(start: Long, end: Long) {
        videoPlayer?.setRange(start, end)
        clRecordBottom?.logRecordRange(start, end)
        videoPlayer?.resume()
        clRecordBottom?.startPlayOriginAnimation()
    }

    // The same page index drives both the subtitle pager and the bottom layout's page state.
    override fun onProgress(current: Int, total: Int) {
        middleFragment?.goToPage(current)
        clRecordBottom?.onPageChanged(current, total)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.d("onActivityResult $requestCode,$resultCode")
        // A RESULT_SUCCESS from the child screen is passed on to this screen's caller and closes
        // this page.
        if (resultCode == RESULT_SUCCESS) {
            setResult(RESULT_SUCCESS)
            finish()
        }
    }

    override fun onEventMainThread(event: EventMessage?) {
        super.onEventMainThread(event)
        // When a dub is finished, the cached havecount is decremented locally and the bottom count
        // is refreshed without reloading rights. If rights were never loaded, nothing changes.
        if (event?.eventType == PgcEvent.PGC_FINISH_PERUSAL_DUB) {
            rightsModel.rightsLiveData.value?.let { rightsInfo ->
                rightsInfo.complexAbility?.let { right ->
                    right.havecount--
                    Logger2.d("cccc:right:${right.havecount}")
                    findViewById<PGCRecordBottomLayout>(R.id.clRecordBottom)?.composeRightCount =
                        right.havecount.toInt()
                }
            }
        }
    }

    companion object {
        const val KEY_VIDEO_URL = "key_video_url"
        const val KEY_VIDEO_ID = "video_id"
        const val RESULT_SUCCESS = 100

        const val REQUEST_CODE = 113

        /**
         * Launches with REQUEST_CODE. When params is null, both extras are null, so initData ends
         * up with a null url and an id of 0.
         */
        fun start(activity: Activity, params: JsonMap?) {
            Intent(activity, PGCRecordActivity::class.java).apply {
                putExtra(KEY_VIDEO_URL, params?.getString(KEY_VIDEO_URL))
                putExtra(KEY_VIDEO_ID, params?.getLong(KEY_VIDEO_ID))
                activity.startActivityForResult(this, REQUEST_CODE)
            }
        }
    }

    // Stops playback of the user's recording whenever the page leaves the foreground.
    override fun onPause() {
        super.onPause()
        clRecordBottom?.stopRecordPlayback()
    }

    // Holds no state of its own. Each click listener keeps the dialog it was built for, and both
    // buttons only dismiss it, which triggers the dismiss listener set in showGuideDialog.
    private object GuideChildViewBuilder : DialogHost.ChildViewListener {
        override fun onBuildChildView(dialog: DialogHost, view: View, resId: Int) {
            // The !! calls require the guide layout to contain both views, or building the dialog
            // throws.
            val tvGotIt: TextView = view.findViewById<TextView>(R.id.tvGuideGotIt)!!
            val ivClose: ImageView = view.findViewById<ImageView>(R.id.ivGuideClose)!!
            tvGotIt.setOnClickListener(GotItClickListener(dialog))
            ivClose.setOnClickListener(CloseClickListener(dialog))
        }

        private class GotItClickListener(private val dialog: DialogHost) : View.OnClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        }

        private class CloseClickListener(private val dialog: DialogHost) : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        }
    }

    // The dialog is configured at 80% width and height, centred, with 0.4 dim and cancelable off.
    // Its dismiss listener clears pendingFinish and stores the shown flag for this account, so the
    // guide is marked as shown only once it is dismissed.
    private fun showGuideDialog() {
        val builder = BYDialogFragment.Builder(this)
        builder.setLayoutRes(R.layout.growup_pgc_record_guide_dialog)
        builder.setWidthPercent(0.8f)
        builder.setHeightPercent(0.8f)
        builder.setGravity(Gravity.CENTER)
        builder.setDimAmount(0.4f)
        builder.setFullScreen(false)
        builder.setCancelable(false)
        builder.setChildViewListener(GuideChildViewBuilder)
        builder.setDismissListener(object : DialogHost.DismissListener {
            override fun onDismiss(dialog: DialogHost) {
                videoPlayer?.pendingFinish = false
                saveGuideShown()
            }
        })
        builder.build()
        ReportUtils.reportTaggedDefault("PGC_sentence", "展示第一次精读的提示弹窗")
    }
}
