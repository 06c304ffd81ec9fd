/*
 * Runs a video study screen: a player fragment in clTop, a subtitle fragment in clMiddle, a bottom
 * action bar and a user-action bar, all fed by activity-scoped view models. initData reads the
 * video id, URL and home flag from the intent, starts the download and loads config and detail.
 * initViews then builds the fragments and registers the observers; it reads videoUrl with !!, so
 * the intent must carry it. Callbacks from child views seek the player, show or remove a vertical
 * subtitle fragment and toggle fullscreen. The isFullscreen, duration and isCollect fields and the
 * fragment references are the state these paths share.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import cn.obvalia.talk.ui.moments.honor.pgc.v.CancelListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.CloseListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.FinishListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.PauseListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.RangeListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.SelectListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.StartListener
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.common.growup.R
import analytics.report.JsonMap
import app.analytics.ReportUtils
import app.router2.Router
import cn.cydevex.ui.widget.LottieFixView
import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.livedata.CollectActionViewModel
import cn.obvalia.talk.ui.moments.livedata.DownloadState
import cn.obvalia.talk.ui.moments.livedata.PgcConfigViewModel
import cn.obvalia.talk.ui.moments.livedata.PgcDetailViewModel
import cn.obvalia.talk.ui.moments.livedata.PgcShareDlgLiveData
import cn.obvalia.talk.ui.moments.livedata.PgcShareLiveData
import cn.obvalia.talk.ui.moments.livedata.PgcStudyViewModel
import cn.obvalia.talk.ui.moments.livedata.PgcVideoLiveData
import cn.obvalia.talk.ui.moments.livedata.VideoDownloadViewModel
import cn.obvalia.talk.ui.moments.honor.PodcastEvent
import cn.obvalia.talk.ui.moments.honor.dub.DupCreateActivity
import cn.obvalia.talk.ui.moments.honor.pgc.view.PgcGuideDlgHelper
import cn.obvalia.talk.ui.moments.honor.pgc.view.PgcKeepDlgHelper
import cn.obvalia.talk.ui.moments.honor.pgc.view.PgcShareDialog
import cn.obvalia.talk.ui.moments.model.PgcEvent
import cn.obvalia.talk.ui.moments.model.PgcStatisticAction
import cn.obvalia.talk.ui.moments.model.pgc.CollectActionInfo
import com.alvevel.business.app.BaseActivity
import com.alvevel.business.guest.dia.GuestDia
import com.alvevel.business.guest.processor.GuestDiaProcessor
import com.alvevel.business.util.mode.PlatformConfigManager
import com.obvalia.utils.DisplayUtils
import com.obvalia.utils.EventMessage
import com.obvalia.utils.Logger2
import java.net.URLDecoder

@GuestDia(reportContent = "趣配音弹窗", reportEvent = "Main_Page_View点击趣配音")
class PGCStudyActivity : BaseActivity(),
    PauseListener,
    CancelListener,
    FinishListener,
    CloseListener,
    SelectListener,
    RangeListener,
    StartListener,
    PgcVideoFragment.PlayerCallback {


    /**
     * Defaults to 0 when the intent has no extra, and is passed unchanged to every load, report
     * and launch call.
     */
    private var videoId = 0L
    /**
     * Created on first access and scoped to this activity; its videoLiveData supplies the name,
     * duration, collect state and share count that the observers in initViews spread to the views.
     */
    private val subtitleViewModel by lazy {
        ViewModelProviders.of(this).get(PgcStudyViewModel::class.java)
    }
    /**
     * Gets download(url, false) in initData and at most one retry with true in registerListeners,
     * and is reset in onDestroy.
     */
    private val downloadViewModel by lazy {
        ViewModelProviders.of(this).get(VideoDownloadViewModel::class.java)
    }
    /**
     * Its liveData is where isCollect is read from; onStart2 asks it to flip the state, and the
     * result comes back through that liveData.
     */
    private val collectViewModel by lazy {
        ViewModelProviders.of(this).get(CollectActionViewModel::class.java)
    }

    /**
     * Its config is loaded once, in initData.
     */
    private val playViewModel by lazy {
        ViewModelProviders.of(this).get(PgcConfigViewModel::class.java)
    }

    /**
     * Needs setVideoId before loadDetail; resultLiveData also decides when the share dialog opens
     * after a box click.
     */
    private val shareViewModel by lazy {
        ViewModelProviders.of(this).get(PgcDetailViewModel::class.java)
    }


    /**
     * The vertical subtitle fragment; null means it was never built or was removed, and
     * showMiddleFragment then builds a new one.
     */
    private var middleFragment: Fragment? = null

    private var topFragment: PgcVideoFragment? = null
    private var isFullscreen = false
    /**
     * Taken from the video data; 0 means none has arrived yet, and onSelected then seeks to 0.
     */
    private var duration: Long = 0

    private var isCollect = false
    /**
     * The SubtitleFragment put in clMiddle by initViews; its page index is the starting page of
     * the vertical fragment, and slider seeks go to it.
     */
    private var middleFragmentModel: SubtitleFragment? = null
    /**
     * Null when the intent lacks the extra; initViews requires it to be non-null.
     */
    private var videoUrl: String? = ""
    /**
     * Used only as a one-shot flag: true allows one retried download after a failure, and the
     * retry sets it false.
     */
    private var autoPlay = true
    /**
     * Only the value 1 lets the back press show the keep dialog.
     */
    private var fromHome: Int = 0

    /**
     * The pad layout is used only when the device counts as a pad and Build.MODEL matches
     * "PEUM00", case ignored; every other device, other pads included, gets the default layout.
     */
    override fun getLayoutResId(): Int {
        return if (DisplayUtils.isPad(this) && Build.MODEL.equals(
                "PEUM00",
                ignoreCase = true
            )
        ) R.layout.growup_act_pgc_video_pad else R.layout.growup_act_pgc_video
    }

    /**
     * Keeps the screen on, locks portrait and sets the window fullscreen flag. The download starts
     * before any view exists, with false as its flag, and returns true in every case.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun initData(): Boolean {

        videoId = intent?.getLongExtra("videoId", 0) ?: 0
        videoUrl = intent?.getStringExtra("videourl")
        fromHome = intent?.getIntExtra("isFromHome", 0) ?: 0
        videoUrl?.let {
            downloadViewModel.download(it, false)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        playViewModel.loadConfig()

        // The id has to be set first, because loadDetail takes no argument.
        shareViewModel.setVideoId(videoId)
        shareViewModel.loadDetail()

        return true
    }

    /**
     * Builds the vertical fragment lazily at the subtitle fragment's current page, or page 0
     * before that fragment exists. It adds the fragment to clMiddle the first time and only shows
     * it after that. Both transactions use commitAllowingStateLoss, so they also run after the
     * state has been saved.
     */
    private fun showMiddleFragment() {
        if (middleFragment == null) {
            middleFragment = SubtitleVerticalFragment.newInstance(middleFragmentModel?.currentPageIndex ?: 0)
        }
        middleFragment?.let { fragment ->
            if (!supportFragmentManager.fragments.contains(fragment)) {
                val beginTransaction = supportFragmentManager.beginTransaction()
                beginTransaction.add(R.id.clMiddle, fragment)
                beginTransaction.commitAllowingStateLoss()
            } else {
                val beginTransaction = supportFragmentManager.beginTransaction()
                beginTransaction.show(fragment)
                beginTransaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Removes the fragment if it is attached and always clears the reference, so the next show
     * starts again from the current subtitle page instead of an old position.
     */
    private fun removeMiddleFragment() {
        if (middleFragment != null) {
            if (supportFragmentManager.fragments.contains(middleFragment)) {
                val beginTransaction = supportFragmentManager.beginTransaction()
                beginTransaction.remove(middleFragment!!)
                beginTransaction.commitAllowingStateLoss()
            }
        }
        middleFragment = null
    }

    override fun getViews() {
    }

    /**
     * After 300 ms, puts the top container back to wrap content and drops its bottom constraint,
     * the same values the non-fullscreen branch of updateLayoutForFullscreen uses.
     */
    override fun onPlayStart() {
        findViewById<ConstraintLayout>(R.id.clTop).postDelayed({
            val topLayout: ConstraintLayout = findViewById(R.id.clTop)
            val topLayParam: ConstraintLayout.LayoutParams =
                topLayout.layoutParams as ConstraintLayout.LayoutParams
            topLayParam.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            topLayParam.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        }, 300)
    }

    /**
     * Asks for the opposite of the last known state, e.g. isCollect true sends false; the new
     * value reaches isCollect only through the liveData observer.
     */
    override fun onStart2() {
        collectViewModel.updateCollect(!isCollect, videoId)
    }

    /**
     * Removes the vertical subtitle fragment completely instead of hiding it, and pauses the
     * player's float layout.
     */
    override fun onPause2() {
        removeMiddleFragment()
        topFragment?.pauseFloatLayout()
    }

    //subtitleCell move
    override fun onSelected(timestamp: Long?) {
        Logger2.d("hhhh:onPageSelected3 timestamp $timestamp")
        // While duration is 0 every selection seeks to 0, e.g. timestamp 5000 still goes to 0;
        // once a duration is known, a null timestamp is ignored.
        if (duration == 0L) {
            topFragment?.seekTo(0)
        } else {
            timestamp?.let {
                topFragment?.seekTo(it)
            }
        }
    }

    //subtitle slider update player
    override fun onRangeChanged(currentTimestamp: Long?, precentage: Long?) {
        // Passes both values on unchanged, nulls included; nothing happens before initViews has
        // created the subtitle fragment.
        middleFragmentModel?.seekToProgress(currentTimestamp, precentage)
    }

    /**
     * Shows the vertical subtitle fragment again; onRankEnter reuses this path after pausing the
     * player.
     */
    override fun onCancel() {
        showMiddleFragment()
    }

    override fun onFinish() {
        enterFullscreen()
    }

    /**
     * The bottom bar opens the record screen with the video URL and id, opens dub creation from
     * the shared video data, or pauses and shows the vertical subtitles for the rank entry.
     */
    override fun initViews() {
        findViewById<PGCStudyBottomLayout>(R.id.clBottom)?.setListener(object :
            PGCStudyBottomLayout.Listener {
            override fun onReadSentence() {
                val n_ = JsonMap()
                val info = subtitleViewModel.videoLiveData.value
                n_.put("key_video_url", info?.videoUrl)
                n_.put("video_id", videoId)
                PGCRecordActivity.start(this@PGCStudyActivity, n_)
            }

            override fun onDub() {
                // When the shared video value is null, no dub screen opens and no statistic is
                // reported.
                PgcVideoLiveData.getInstance().value?.apply {
                    DupCreateActivity.openCreateFromVideo(
                        this@PGCStudyActivity,
                        videoId,
                        pureVideo,
                        coverUrl,
                        subtitleUrl
                    )
                    //上报
                    MomentsApi.reportVideoStatistics(PgcStatisticAction.PGC_DUB.value(), videoId)
                }
            }

            override fun onRankEnter() {
                topFragment?.pause()
                onCancel()
            }
        })
        // In the study-app configuration the rank entry text is hidden; the listener above stays
        // set.
        if (PlatformConfigManager.getInstance().isStudyApp) {
            findViewById<PGCStudyBottomLayout>(R.id.clBottom)?.let {
                val tvRankEnter = it.findViewById<AppCompatTextView>(R.id.tvRankEnter)
                tvRankEnter?.visibility = View.GONE
            }
        }

        // replace rather than add, so a later run swaps the fragment in clTop instead of stacking
        // a second one.
        topFragment = PgcVideoFragment.newInstance(videoUrl!!)
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.clTop, topFragment!!)
        beginTransaction.commitAllowingStateLoss()

        middleFragmentModel = SubtitleFragment.create()
        val beginTransaction2 = supportFragmentManager.beginTransaction()
        beginTransaction2.replace(R.id.clMiddle, middleFragmentModel!!)
        beginTransaction2.commitAllowingStateLoss()

        // A null value leaves isCollect as it was, but the player and the action bar are still
        // updated, with a count of 0.
        collectViewModel.liveData.observe(this, Observer {
            it?.let {
                isCollect = it.isCollect
            }
            Logger2.d("==collect1:" + it?.isCollect)
            topFragment?.updateCollectStatus(isCollect)
            findViewById<VideoUserActionLayout>(R.id.clUserAction)?.updateCollect(
                isCollect,
                it?.collectCnt ?: 0
            )
        })

        PgcShareLiveData.getInstance().observe(this, Observer {
            findViewById<VideoUserActionLayout>(R.id.clUserAction)?.setShareCount(it)
        })

        // Each video update writes the collect liveData from the video's own fields, which
        // replaces any toggle result it held, and pushes the share count into the shared
        // singleton.
        subtitleViewModel.videoLiveData.observe(this, Observer {
            Logger2.d("cccc:subtitle update ")
            duration = it?.duration ?: 0

            topFragment?.setVideoTitle(it?.name)
            collectViewModel.liveData.setValue(
                CollectActionInfo(
                    isCollect = it?.isCollect ?: false,
                    collectCnt = it?.collectCnt ?: 0
                )
            )
            PgcShareLiveData.getInstance().setCount(it?.shareCnt ?: 0L)
        })
        // Both loads start after the observers are registered.
        subtitleViewModel.loadSubtitles(videoId)
        subtitleViewModel.loadShareContent(videoId)

        var dlgHelper = PgcGuideDlgHelper.instance
        // While the guide is due, autoplay is turned on right after the guide shows; the guide
        // callback turns it off again and marks the guide as seen.
        if (dlgHelper.shouldShowStudyGuide()) {
            dlgHelper.showScrollGuide(this, { _ ->
                topFragment?.run {
                    setAutoPlay(false)
                }
                dlgHelper.markStudyGuideSeen()
            })
            topFragment?.setAutoPlay(true)
        }

        // 500 ms after setup, posts PGC_PLAY_DUB carrying videoId on the default EventBus and
        // reports the dub-play statistic.
        findViewById<PGCStudyBottomLayout>(R.id.clBottom)?.run {
            postDelayed(Runnable {
                val message = EventMessage(PgcEvent.PGC_PLAY_DUB)
                message.setData(videoId)
                de.greenrobot.event.EventBus.getDefault().post(message)
                //上报
                MomentsApi.reportVideoStatistics(PgcStatisticAction.PGC_DUB_PLAY.value(), videoId)
            }, 500)
        }
        initLottieShell()
    }

    /**
     * The box animation loops. A click pauses the video and shows the one dialog instance through
     * two paths: a 500 ms delayed runnable, or an earlier share result. The showing check stops a
     * second show.
     */
    private fun initLottieShell() {
        val dialog = PgcShareDialog()
        val lottieView = findViewById<LottieFixView>(R.id.lottieBox)
        lottieView.setAnimation("lottie_shell_box.json")
        lottieView.loop(true)
        lottieView.playAnimation()
        lottieView.setOnClickListener(View.OnClickListener {
            ReportUtils.onEvent("Share_task", "点击宝箱LOGO")
            topFragment?.pause()
            val runnable = Runnable {
                if (!dialog.showing) {
                    Logger2.log("yyy:dlg.show 1")
                    dialog.show(this@PGCStudyActivity)
                }
            }
            lottieView.postDelayed(runnable,500)
            val startTime = System.currentTimeMillis()
            // Each click replaces the previous click's observer. The observer times itself from
            // its own click and ignores results that arrive 500 ms or more later. A value that
            // resultLiveData already holds is delivered during observe and is ignored.
            shareViewModel.resultLiveData.removeObservers(this@PGCStudyActivity)
            var observing = false
            shareViewModel.resultLiveData.observe(this@PGCStudyActivity, Observer { t ->
                var diff = System.currentTimeMillis() - startTime
                if (!observing || diff >= 500) {
                    return@Observer
                }
                // A result that arrives within 500 ms cancels the timer and opens the dialog at
                // once. E.g. a result at 120 ms opens it at 120 ms; a result at 600 ms is ignored
                // because the timer has already opened it at 500.
                lottieView.removeCallbacks(runnable)
                if (!dialog.showing) {
                    Logger2.log("yyy:dlg.show 2 $diff")
                    dialog.show(this@PGCStudyActivity)
                }
            })
            observing = true
            shareViewModel.submitAction()
        })
        // Every value from the share-dialog singleton shows the box again, except in fullscreen,
        // where it stays hidden.
        PgcShareDlgLiveData.getInstance().observe(this, Observer {
            if (!isFullscreen) {//进入全屏后需要隐藏它
                findViewById<LottieFixView>(R.id.lottieBox).visibility = View.VISIBLE
            }
        })
    }

    /**
     * Any child result coded 100, whatever the request code, is passed back to this screen's
     * caller as 100 and closes this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.d("onActivityResult $requestCode,$resultCode")
        if (resultCode == 100) {
            setResult(100)
            finish()
        }
    }

    /**
     * Back first leaves fullscreen and restarts the player. Next, when opened from home and the
     * helper allows it, it shows the keep dialog once and marks it shown. Only then is the
     * activity closed.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onBackPressed() {
        if (isFullscreen) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            isFullscreen = false
            updateLayoutForFullscreen()
            topFragment?.restartPlayer()
            return
        }

        if (fromHome == 1) {
            var keepDlgHelper = PgcKeepDlgHelper.INSTANCE
            if (keepDlgHelper.shouldShow()) {
                keepDlgHelper.showKeepDialog(this, null)
                keepDlgHelper.markShown()
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * A close from a child view goes through the same back handling, fullscreen exit and keep
     * dialog included.
     */
    override fun onClose() {
        onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger2.d("cccc:onConfigurationChanged " + newConfig?.orientation)
    }

    /**
     * Resets the download view model and stops the box animation if it is still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        downloadViewModel.reset()
        findViewById<LottieFixView>(R.id.lottieBox)?.run{
            if(isAnimating){
                stop()
            }
        }
    }

    override fun onEventMainThread(event: EventMessage?) {
        super.onEventMainThread(event)
        // After a successful enhanced share the detail is loaded again, so that its results reach
        // the screen.
        if (event!!.eventType == PodcastEvent.kEnhanceShareSuccess) {
            shareViewModel.loadDetail()
        }
    }

    override fun onResume() {
        super.onResume()
        // Passes this activity to GuestDiaProcessor on every resume.
        GuestDiaProcessor.processDiaAnn(this)
    }

    /**
     * On FAILED, a URL is downloaded again once, with true; autoPlay is then false, so later
     * failures are only logged.
     */
    override fun registerListeners() {
        downloadViewModel.stateLiveData.observe(this, Observer {
            Logger2.d("video download2 state:" + it + " " + this)
            when (it) {
                DownloadState.FAILED -> {
                    videoUrl?.run {
                        if (autoPlay) {
                            downloadViewModel.download(this, true)
                            autoPlay = false
                        }
                    }
                }
                else -> {
                }
            }
        })
    }

    fun resumeVideo() {
        topFragment?.resume()
    }

    fun pauseVideo() {
        topFragment?.pause()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun enterFullscreen() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        isFullscreen = true
        updateLayoutForFullscreen()
    }


    /**
     * Fullscreen hides the middle area, both bars and the box, and stretches clTop to the parent's
     * bottom. Leaving it restores them, but shows the box only if the share-dialog singleton holds
     * a value. The window fullscreen flag stays set in both branches.
     */
    private fun updateLayoutForFullscreen() {
        if (isFullscreen) {
            findViewById<ConstraintLayout>(R.id.clMiddle).visibility = View.GONE
            findViewById<PGCStudyBottomLayout>(R.id.clBottom).visibility = View.GONE
            findViewById<VideoUserActionLayout>(R.id.clUserAction).visibility = View.GONE

            val topLayout: ConstraintLayout = findViewById(R.id.clTop)
            val topLayParam = topLayout.layoutParams as ConstraintLayout.LayoutParams
            topLayParam.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            Logger2.log("height " + topLayParam.height)
            topLayParam.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            findViewById<LottieFixView>(R.id.lottieBox).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.clMiddle).visibility = View.VISIBLE
            findViewById<PGCStudyBottomLayout>(R.id.clBottom).visibility = View.VISIBLE
            findViewById<VideoUserActionLayout>(R.id.clUserAction).visibility = View.VISIBLE

            val topLayout: ConstraintLayout = findViewById(R.id.clTop)
            val topLayParam: ConstraintLayout.LayoutParams =
                topLayout.layoutParams as ConstraintLayout.LayoutParams
            topLayParam.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            topLayParam.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            if(PgcShareDlgLiveData.getInstance().value!=null) {
                findViewById<LottieFixView>(R.id.lottieBox).visibility = View.VISIBLE
            }
        }
        // Runs in both branches so that the player can adjust to the new container size.
        topFragment?.updateLayoutDelayed()
    }

    override fun canLandscape(): Boolean {
        return false
    }

    companion object {
        /**
         * The URL is URL-decoded as UTF-8 before it is stored, e.g. "a%2Fb" becomes "a/b". The
         * activity starts with request code 112, and its result is 100 when a child closed the
         * flow.
         */
        fun launchForResult(activity: Activity, input: JsonMap) {
            Logger2.d("videoId:" +input.getLong("videoId") + "," +input.getString("videourl") + "," + input.getInt("isFromHome"))
            val intent = Intent(activity, PGCStudyActivity::class.java)
            intent.putExtra("videoId", input.getLong("videoId"))
            intent.putExtra("videourl", URLDecoder.decode(input.getString("videourl"),"utf-8"))
            intent.putExtra("isFromHome", input.getInt("isFromHome"))
            activity.startActivityForResult(intent, 112)
        }

        /**
         * Sends the param map through the router to the dub player path, without starting this
         * activity.
         */
        fun openDubPlayer(activity: Activity, param: JsonMap) {
            val router = Router.getInstance()
            router.route(activity, "/pgc/dub/playvideo", param)
        }
    }
}
