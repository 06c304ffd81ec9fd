/*
 * A bottom control bar for a per-sentence dubbing screen. It plays the original audio, records the
 * current subtitle page and replays the uploaded take, and on the last page its finish button
 * offers to compose a video. Clicks send work to two view models shared with the hosting activity,
 * and a state observer turns recorder status into loading dialogs, icon changes and host
 * callbacks. Composing decodes every page's AAC file to PCM on a background executor, joins the
 * pieces, re-encodes to AAC and posts the result back to the main thread. The host must be a
 * FragmentActivity and must call onPageChanged so that curPageIndex stays in step with the pager.
 */
package cn.obvalia.talk.ui.moments.honor.pgc

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.EventTracker
import app.analytics.ReportUtils
import app.audio.aac.AacFileDecoder
import app.audio.aac.PcmToAacConverter
import app.growup.R
import app.router2.Router
import app.service.ServiceLocator
import com.alvevel.business.service.profile.IReadProfileService
import app.widget.ViewUtils
import cn.obvalia.talk.ui.moments.api.MomentsApi
import cn.obvalia.talk.ui.moments.honor.dub.DupCreateActivity
import cn.obvalia.talk.ui.moments.honor.pgc.audio.AudioPlayViewModel
import cn.obvalia.talk.ui.moments.honor.pgc.audio.PgcAudioRecordViewModel
import cn.obvalia.talk.ui.moments.honor.pgc.audio.PgcRecordAudioLiveData
import cn.obvalia.talk.ui.moments.honor.pgc.audio.PgcRecordAudioStateLiveData
import cn.obvalia.talk.ui.moments.honor.pgc.audio.RecordStatus
import cn.obvalia.talk.ui.moments.honor.pgc.v.ConfirmListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.NextListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.ResumeListener
import cn.obvalia.talk.ui.moments.honor.pgc.v.ToggleListener
import cn.obvalia.talk.ui.moments.honor.pgc.concat.AudioConcatenator
import cn.obvalia.talk.ui.moments.honor.pgc.view.PgcGuideDlgHelper
import cn.obvalia.talk.ui.moments.livedata.PgcConfigLiveData
import cn.obvalia.talk.ui.moments.livedata.PgcVideoLiveData
import cn.obvalia.talk.ui.moments.livedata.SubtitleLiveData
import cn.obvalia.talk.ui.moments.livedata.VideoDownloadViewModel
import cn.obvalia.talk.ui.moments.model.PgcStatisticAction
import com.alvevel.business.widget.FlipBookLoadingDialog
import com.alvevel.business.widget.dialog.DialogListenerAdapter
import com.alvevel.business.widget.dialog.OvalPicDialog
import com.obvalia.network.NetworkTask
import com.obvalia.utils.Logger2
import com.obvalia.utils.StorageManager
import com.obvalia.utils.dialog.base.DialogHost
import com.obvalia.utils.media.PermissionHelper
import com.obvalia.utils.toast.ToastHelper
import kotlinx.android.synthetic.main.growup_pgc_record_bottom.view.*

class PGCRecordBottomLayout @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defaultStyle: Int = 0
) : ConstraintLayout(context, attributes, defaultStyle) {

    // Callbacks to the host for each button. Each one fires from the matching click handler after
    // this class has stopped any conflicting playback; onRecordClicked fires before the permission
    // check, so it fires even when recording never starts.
    interface BottomActionListener {
        fun onPlayOriginClicked()
        fun onRecordClicked()
        fun onPlayMyRecord()
        fun onOpenClicked()
    }

    // Both view models are scoped to the hosting activity, so other components of that activity
    // see the same recorder and player; the cast throws ClassCastException if the context is not a
    // FragmentActivity.
    private val recordViewModel: PgcAudioRecordViewModel = ViewModelProviders.of(context as FragmentActivity).get(PgcAudioRecordViewModel::class.java)
    private val audioViewModel: AudioPlayViewModel = ViewModelProviders.of(context as FragmentActivity).get(AudioPlayViewModel::class.java)

    // Index into the SubtitleLiveData list, starting at 0; only onPageChanged changes it, and
    // every click handler and state branch reads the page data through it.
    var curPageIndex: Int = 0
    private var listener: BottomActionListener? = null
    // Passed to prepareRecord and to the compose statistics report; it stays 0 until the host
    // assigns it.
    var videoId: Long = 0
    var recordPlanDuration: Long = 0

    /** 合成剩余次数 */
    var composeRightCount = 0

    // Inflates the layout first, because the synthetic view references used below look up children
    // of this layout.
    init {
        inflate(context, R.layout.growup_pgc_record_bottom, this)
        // Stops the player and the recorder before handing control to the host, so the original
        // does not overlap another track.
        btnPlayOrigin.setOnClickListener {
            if (audioViewModel.isPlaying()) {
                audioViewModel.stopAudio()
            }
            stopRecordPlayback()
            listener?.onPlayOriginClicked()
        }
        // The button toggles: in the IDEL state it starts a new take through the permission flow,
        // and in any other state it cancels an active recording and resets the button animation.
        btnRecordAudio.setOnClickListener {
            if (audioViewModel.isPlaying()) {
                audioViewModel.stopAudio()
            }
            // The decision uses the global state singleton, not recordViewModel, so it reflects
            // whatever last wrote to that LiveData.
            if (PgcRecordAudioStateLiveData.getInstance().value == RecordStatus.IDEL) {
                listener?.onRecordClicked()
                requestRecordPermission()
            } else {
                if (recordViewModel.isRecording()) {
                    recordViewModel.cancelRecord()
                }
                btnRecordAudio.stopRecording()
            }
        }
        // Replay works only once the current page is marked hasRead; otherwise the tap is ignored.
        ivMyRecord.setOnClickListener {
            val subtitleInfo = SubtitleLiveData.getInstance().value?.get(curPageIndex)
            if (subtitleInfo == null || !subtitleInfo.hasRead) {
                return@setOnClickListener
            }

            stopRecordPlayback()
            // Plays the uploaded copy through remoteAudioUrl, not the local file that composing
            // uses.
            val url = subtitleInfo.remoteAudioUrl
            audioViewModel.audioUrl = url
            // A running track is stopped before playAudio so the newly set URL starts from the
            // beginning.
            if (audioViewModel.isPlaying()) {
                audioViewModel.stopAudio()
            }
            audioViewModel.playAudio()
            listener?.onPlayMyRecord()
        }

        tvOpen.setOnClickListener {
            stopRecordPlayback()
            listener?.onOpenClicked()

            // The host callback runs first, then the completion check, which may open one of the
            // tip dialogs.
            checkComposeState()
        }

        // Observed with the activity as lifecycle owner, so updates stop when the activity is
        // destroyed rather than when this view is detached.
        recordViewModel.getStateLiveData().observe(context as FragmentActivity, Observer {
            Logger2.d("audio record state:$it")
            when (it) {
                // Back to idle: hides any upload dialog, resets the record button and tells a
                // ToggleListener host that recording is off.
                RecordStatus.IDEL -> {
                    (context as? Activity)?.let { activity -> FlipBookLoadingDialog.dismissDialog(activity) }
                    btnRecordAudio?.stopRecording()
                    (context as? ToggleListener)?.onToggle(false)
                }
                RecordStatus.RECORD_START  -> {
                    (context as? ToggleListener)?.onToggle(true)
                }
                // Scoring finished: hides the upload dialog and turns the page icon yellow to show
                // it is recorded.
                RecordStatus.SCORE_SUCCESSED -> {
                    Logger2.d("audio record : ${PgcRecordAudioLiveData.getInstance().value?.get(curPageIndex)?.eventMsg}")
                    (context as? Activity)?.let { activity -> FlipBookLoadingDialog.dismissDialog(activity) }
                    ivMyRecord?.setImageResource(R.drawable.growup_ic_my_record_yellow)

                    // The two 300 ms posts have the same delay and are queued in this order, so
                    // the compose check runs before the first-page guide check.
                    postDelayed({
                        checkComposeState()

                    }, 300)

                    PgcVideoLiveData.getInstance().value?.videoId?.let { videoId ->
                        MomentsApi.reportVideoStatistics(PgcStatisticAction.PGC_DUB_PERUSAL.value(), videoId)
                    }

                    postDelayed({
                        showFirstRecordGuide()
                    }, 300)
                }
                // Failure shows the current page's eventMsg as a toast and logs it as an event,
                // then hides the loading dialog.
                RecordStatus.FAILED -> {
                    ToastHelper.showShort(PgcRecordAudioLiveData.getInstance().value?.get(curPageIndex)?.eventMsg.toString())
                    (context as? Activity)?.let { activity -> FlipBookLoadingDialog.dismissDialog(activity) }
                    EventTracker.logEvent("", "", "${PgcRecordAudioLiveData.getInstance().value?.get(curPageIndex)?.eventMsg}")
                }
                // The loading dialog shown here is closed by the IDEL, SCORE_SUCCESSED and FAILED
                // branches.
                RecordStatus.UPLOADING -> {
                    (context as? Activity)?.let { activity ->
                        FlipBookLoadingDialog.showWithText(activity, activity.getString(R.string.read_record_uploading))
                    }
                }
                else -> {
                }
            }
        })

        // Feeds the recorder level to the button's meter; a null value is drawn as 0.
        recordViewModel.getVolumeLiveData().observe(context as FragmentActivity, Observer {
            btnRecordAudio?.pushLevel(it ?: 0)
        })
    }

    // Only one listener is held; a later call replaces the earlier one.
    fun setListener(listener: BottomActionListener) {
        this.listener = listener
    }

    // Counts subtitles with hasRead == true and picks a dialog. For example, with 5 subtitles and
    // 3 recorded on the last page (index 4), it shows "2 remaining". With all 5 recorded, the
    // compose dialog appears on any page, because the second check does not test the page index.
    private fun checkComposeState() {
        if (context == null) {
            return
        }

        //判断当前页是不是视频的最后一页
        val subtitleInfo = SubtitleLiveData.getInstance().value
        if (subtitleInfo != null) {
            val totalSubtitleCount = subtitleInfo.size
            var recordedCount = 0
            subtitleInfo.forEach {
                if (it?.hasRead == true) {
                    recordedCount++
                }
            }

            // The "still unrecorded" prompt appears only on the last page and only if at least one
            // subtitle has hasRead unset.
            if (curPageIndex == totalSubtitleCount - 1) {
                if (totalSubtitleCount - recordedCount > 0) {
                    PgcTipDialog.show(context as Activity, String.format(resources.getString(R.string.remain_record), totalSubtitleCount - recordedCount),
                                      resources.getString(R.string.all_record_compose), resources.getString(R.string.no_need_now),
                                      resources.getString(R.string.to_record_now), object : ConfirmListener {
                            override fun onConfirm() {

                            }
                        }, object : ConfirmListener {
                            // Confirming asks a NextListener host to move to the next page so the
                            // user can keep recording.
                            override fun onConfirm() {
                                (context as? NextListener)?.onNext()
                                ReportUtils.reportTaggedDefault("PGC_sentence","在“还有X句没有录制”弹窗中点击现在去录制")

                            }
                    })
                    ReportUtils.reportTaggedDefault("PGC_sentence","“还剩X句没有录制”弹窗弹出次数")

                }
            }

            //没有未录制内容,可以合成视频
            if (totalSubtitleCount - recordedCount == 0) {
                // The VIP flag comes from the profile service found by path; VIP users get the
                // compose offer without composeRightCount being checked.
                if ((ServiceLocator.getService("/profile/user") as IReadProfileService).isVip()) {
                    PgcTipDialog.show(context as Activity, resources.getString(R.string.dear_vip), resources.getString(R.string.audio_compose_video),
                                      resources.getString(R.string.no_need_now), resources.getString(R.string.compose_right_now),
                                      object : ConfirmListener {
                            override fun onConfirm() {

                            }
                        }, object : ConfirmListener {
                            override fun onConfirm() {
                                composeVideo()
                            }
                        })
                    ReportUtils.reportTaggedDefault("PGC_sentence","“VIP可合成视频”弹窗弹出次数")
                } else if (composeRightCount > 0) {
                    PgcTipDialog.show(context as Activity, String.format(resources.getString(R.string.remain_compose_chance_count), composeRightCount),
                            resources.getString(R.string.remain_compose_chance_desc), resources.getString(R.string.no_need_now),
                            resources.getString(R.string.compose_right_now), object : ConfirmListener {
                        override fun onConfirm() {

                        }
                    }, object : ConfirmListener {
                        override fun onConfirm() {
                            composeVideo()
                            ReportUtils.reportTaggedDefault("PGC_sentence","在[非VIP有1次合成视频机会]弹窗中点击去合成")
                        }
                    })
                    ReportUtils.reportTaggedDefault("PGC_sentence","[非VIP有1次合成视频机会]弹窗弹出次数")


                } else {
                    // No chances left: the confirm button leads to the top-up page instead of
                    // composing.
                    PgcTipDialog.show(context as Activity, resources.getString(R.string.compose_no_use_chance)
                            , resources.getString(R.string.to_charge_desc)
                            , resources.getString(R.string.no_need_now)
                            , resources.getString(R.string.to_charge)
                            , object : ConfirmListener{
                        override fun onConfirm() {

                        }

                    }, object : ConfirmListener{
                        override fun onConfirm() {
                            // Uses the configured adUrl and falls back to the fixed in-app web
                            // route when the config or its adUrl is missing.
                            val adUrl = PgcConfigLiveData.getInstance().value?.baseConfig?.adUrl ?: "/web?url=https%3a%2f%2ftest.example%2fpicturebook%2fpay%2fzhongshen.html"
                            context?.let {
                                Router.getInstance().openUrl(it as Activity, adUrl)
                            }
                            ReportUtils.reportTaggedDefault("PGC_sentence","在[机会用光提醒充值”弹窗]中点击去充值")

                        }

                    })
                    ReportUtils.reportTaggedDefault("PGC_sentence","[机会用光提醒充值弹窗]弹出次数")


                }
            }
        }
    }

    // The guide appears only on the first page, and only while the helper says it has not been
    // seen; it is marked seen when the dialog is dismissed.
    private fun showFirstRecordGuide () {
        if (context == null || curPageIndex != 0) {
            return
        }
        val guideHelper = PgcGuideDlgHelper.instance
        if (guideHelper.shouldShowRecordGuide()) {
            guideHelper.showScrollGuide(context as Activity, object : DialogHost.DismissListener {
                override fun onDismiss(dialog: DialogHost) {
                    guideHelper.markRecordGuideSeen()
                }
            })
        }
    }

    // Starts recording at once when permission is held. Otherwise it shows an explanatory picture
    // dialog and asks the system for permission only after that dialog detaches; a denial ends
    // with a toast. It returns silently if the context is not an Activity.
    private fun requestRecordPermission () {
        val activity = context as? Activity ?: return

        if (PermissionHelper.getInstance().hasRecordAudioPermission(activity)) {
            startRecordingCurrentPage()
        } else {
            OvalPicDialog.showPicRes(activity as FragmentActivity, R.drawable.dlg_permission_second_record,
                object : DialogListenerAdapter() {
                    override fun onDialogDetached() {
                        super.onDialogDetached()
                        PermissionHelper.getInstance().requestRecordAudioPermission(activity, object : PermissionHelper.PermissionGrantListener {
                            override fun onResult(granted: Boolean) {
                                if (granted) {
                                    startRecordingCurrentPage()
                                } else {
                                    ToastHelper.showShortRes(R.string.record_audio_permission_tip_content)
                                }
                            }
                        })
                    }
                })
        }
    }

    // Needs the current page's subtitle. The button animation starts at once, and 100 ms later the
    // host is resumed and the recorder is prepared with the page length. For example, startTime
    // 2000 and endTime 5500 give 3500.
    private fun startRecordingCurrentPage () {
        val subtitle = SubtitleLiveData.getInstance().value?.get(curPageIndex)
        if (subtitle == null) {
            Logger2.a("cccc:subtitle is null!!!")
            return
        }

        btnRecordAudio.startRecording(null)
        postDelayed({
            (context as? ResumeListener)?.onResume2()
            recordViewModel.prepareRecord(curPageIndex, videoId, subtitle.sequence, subtitle.endTime - subtitle.startTime)
            recordViewModel.startScoring()
        }, 100)
    }

    // Shows a blocking loading dialog and runs the whole audio pipeline off the main thread. The
    // compose statistics and tag are reported as soon as the job is submitted, not when it
    // succeeds.
    fun composeVideo () {
        ReportUtils.reportTaggedDefault("Sentence_compose","compose_start")

        FlipBookLoadingDialog.show(ViewUtils.getActivity(this))
        NetworkTask.getExecutor().submit(Runnable {
            // Segments are built in subtitle-list order, one per subtitle, each starting at that
            // subtitle's startTime.
            val inputList: ArrayList<AudioConcatenator.Segment> = arrayListOf()
            SubtitleLiveData.getInstance().value?.forEach {
                val filePaths = AacFileDecoder.FilePaths()
                filePaths.inputPath = it.localAudioPath
                // Each decoded PCM file is written next to its source with a .pcm suffix, so the
                // local AAC path must be writable in that directory.
                filePaths.outputPath = "${it.localAudioPath}.pcm"

                val decoder = AacFileDecoder(filePaths)
                if (decoder.decode()) {
                    val segment = AudioConcatenator.Segment()
                    segment.path = filePaths.outputPath
                    segment.startMs = it.startTime
                    inputList.add(segment)

                } else {
                    //failed to decode input file
                    post { onComposeFailed() }
                    return@Runnable
                }

            }

            // The temporary PCM and AAC outputs use fixed names under the storage root, so each
            // compose overwrites the previous files.
            val pcmOutput: String = "${StorageManager.getInstance().getRootPath()}pgc_audio/output_temp.pcm"
            val writer = AudioConcatenator()
            val job = AudioConcatenator.Job()
            job.segments = inputList
            job.outputPath = pcmOutput
            job.sampleRate = 44100
            job.bitRate = 16
            // Throws if PgcVideoLiveData has no value when the background job reaches this step.
            job.totalMs = PgcVideoLiveData.getInstance().value!!.duration
            if (!writer.write(job)) {
                post { onComposeFailed() }
                return@Runnable
            }
            val aacOutput: String = "${StorageManager.getInstance().getRootPath()}pgc_audio/output_temp.aac"
            val converter = PcmToAacConverter(aacOutput, pcmOutput)
            // On success only the AAC path goes back to the main thread, and onComposeSuccess
            // reads the video metadata there.
            if (converter.convert()) {
                post{ onComposeSuccess(aacOutput) }
            } else {
                post { onComposeFailed() }
            }
        })
        MomentsApi.reportVideoStatistics(PgcStatisticAction.PGC_PERUSAL_COMPOSE.value(), videoId)

        ReportUtils.reportTaggedDefault("PGC_synthesis","")
    }

    // Runs on the main thread through post; it hides the loading dialog that composeVideo opened.
    fun onComposeFailed () {
        ReportUtils.reportTaggedDefault("Sentence_compose","compose_failed")

        ToastHelper.showShort(resources.getString(R.string.pgc_perusal_compose_err))
        FlipBookLoadingDialog.hideDialog(ViewUtils.getActivity(this))
    }

    // Hands the composed audio and the current video's id, URLs and subtitle URL to the creation
    // screen. The local video path is derived from the video URL by the download path helper.
    fun onComposeSuccess (audioFilePath: String) {
        ReportUtils.reportTaggedDefault("Sentence_compose","compose_success")

        FlipBookLoadingDialog.hideDialog(ViewUtils.getActivity(this))
        DupCreateActivity.openCreateFromLocal(ViewUtils.getActivity(this), PgcVideoLiveData.getInstance().value!!.videoId,
                PgcVideoLiveData.getInstance().value!!.videoUrl,
                PgcVideoLiveData.getInstance().value!!.coverUrl, audioFilePath,
                VideoDownloadViewModel.PathHelper.buildOutputPath(PgcVideoLiveData.getInstance().value!!.videoUrl),
                PgcVideoLiveData.getInstance().value!!.subtitleUrl
        )
    }

    // Stops the recorder view model, not the player; the click handlers call it before switching
    // to other audio.
    fun stopRecordPlayback () {
        recordViewModel.stopRecord()
    }

    // Updates the 1-based page label, for example position 0 of 5 shows "1/5". It also stores the
    // index, shows the recorded or unrecorded icon for the page, and shows the finish button only
    // on the last page.
    fun onPageChanged (position: Int, total: Int) {
        tvCurPage?.text = "${position + 1}/$total"
        curPageIndex = position

        //已录制
        val subtitle = SubtitleLiveData.getInstance().value?.get(curPageIndex)
        if (subtitle?.hasRead == true) {
            ivMyRecord?.setImageResource(R.drawable.growup_ic_my_record_yellow)
        } else {
            ivMyRecord?.setImageResource(R.drawable.growup_ic_my_record_grey)
        }

        // 当前为最后一页 显示完成按钮
        if (position == total - 1) {
            tvOpen.visibility = View.VISIBLE
        } else {
            tvOpen.visibility = View.GONE
        }
    }

    // Only writes the given start and end times to the debug log.
    fun logRecordRange(st: Long, et: Long) {
        Logger2.d("cccc:PGCVideoRecordFragment rangeTime:$st,$et")
    }

    // Both animation calls run after 300 ms, and the safe calls make them do nothing if the button
    // view is missing.
    fun startPlayOriginAnimation () {
        btnPlayOrigin?.postDelayed({
            btnPlayOrigin?.startPlayingAnimation()
        }, 300)
    }

    fun stopPlayOriginAnimation () {
        btnPlayOrigin?.postDelayed({
            btnPlayOrigin?.stopPlayingAnimation()
        }, 300)
    }
}
